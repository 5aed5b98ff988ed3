/*
 * Defines the contract DataService fulfils: a generic sendRequest, a lookup of a container by
 * Container type, and typed shortcuts built on that lookup. Each typed property is a getter with
 * no backing field, so every read calls getDataContainer again and casts its result to the
 * concrete container class.
 */
package com.melbetix.storyouspay.services

import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.services.containers.DataContainer
import com.melbetix.storyouspay.services.containers.DeskContainer
import com.melbetix.storyouspay.services.containers.IntegrationsContainer
import com.melbetix.storyouspay.services.containers.LogContainer
import com.melbetix.storyouspay.services.containers.LoginContainer
import com.melbetix.storyouspay.services.containers.LoyaltyProgrammeContainer
import com.melbetix.storyouspay.services.containers.MenuContainer
import com.melbetix.storyouspay.services.containers.MessageContainer
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.containers.PaymentExecutionContainer
import com.melbetix.storyouspay.services.containers.apis.NetworkingContainer
import com.melbetix.storyouspay.services.messages.BaseRequest

interface IDataServiceProvider {

    fun sendRequest(request: BaseRequest): Boolean

    /**
     * The cast holds only while getDataContainer maps each type to the matching class, as
     * DataService.containerByType does; a mismatched mapping throws ClassCastException on read.
     */
    val billContainer get() = getDataContainer(DataService.Container.BILL) as BillContainer
    val deskContainer get() = getDataContainer(DataService.Container.DESK) as DeskContainer
    val integrationsContainer get() = getDataContainer(DataService.Container.INTEGRATIONS) as IntegrationsContainer
    val logContainer get() = getDataContainer(DataService.Container.LOG) as LogContainer
    val loginContainer get() = getDataContainer(DataService.Container.LOGIN) as LoginContainer
    val loyaltyProgrammeContainer get() = getDataContainer(DataService.Container.LOYALTY) as LoyaltyProgrammeContainer
    val menuContainer get() = getDataContainer(DataService.Container.MENU) as MenuContainer
    val messageContainer get() = getDataContainer(DataService.Container.MESSAGE) as MessageContainer
    val networkingContainer get() = getDataContainer(DataService.Container.NETWORKING) as NetworkingContainer
    val paymentContainer get() = getDataContainer(DataService.Container.PAYMENT) as PaymentContainer
    val paymentExecutionContainer get() = getDataContainer(DataService.Container.PAYMENT_EXECUTION) as PaymentExecutionContainer

    /**
     * The single lookup all typed properties depend on; an implementation must return a container
     * for every Container value.
     */
    fun getDataContainer(type: DataService.Container): DataContainer
}
