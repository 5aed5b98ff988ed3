/*
 * Runs a load test against the payment service: it downloads a JSON rule set from Firebase
 * Storage, then opens accounts on random desks, orders random menu items on them, and finishes
 * each order. A second entry point downloads the same rules and deletes every account whose
 * session name starts with the configured prefix, then clears kitchen screen prints and cancels
 * failed print tasks. Both entry points launch on the class's own main scope. The request helpers
 * wrap callback-based DataService requests in suspendCancellableCoroutine, so each step waits for
 * its response before the next one starts.
 */
package com.melbetix.storyouspay.performance

import android.content.Context
import android.util.LongSparseArray
import android.widget.Toast
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.reflect.TypeToken
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.model.FailedPrint
import com.melbetix.storyouspay.model.Item
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.services.containers.PaymentContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.services.model.PaymentController
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * This simple simulator will simulate multiple desks being used. It will create accounts, order some items etc.
 *
 * Everything will be controlled by config that will be downloaded from Firebase.
 */
class WaiterSimulator(context: Context): CoroutineScope by MainScope() {

    private val serviceProvider: DataService = context.dataService
    private val repositoryProvider: IRepositoryProvider = context.repProvider

    /**
     * Built from the same repository and data service the helpers use, so finishOrdering and
     * addOrderingItem work on the same data that createPSC and the requests change.
     */
    private val paymentController = PaymentController(repositoryProvider, serviceProvider)

    // Just to add some feedback...
    private val toast: Toast = Toaster.makeText(context, "Test", Toast.LENGTH_SHORT)

    /**
     * The returned handle comes from invokeOnCompletion. Disposing it only removes the completion
     * logger and leaves the launched job running.
     */
    fun startSimulation(): DisposableHandle {
        return launch {
            toast.setText("Test started.")
            toast.show()

            // If there is no placeId, or the download or parsing fails, the run stops silently
            // after the first toast.
            val rules = loadGuideLines() ?: return@launch

            toast.setText("Test downloaded, fun starts.")
            toast.show()
            if (rules.itemIds.isEmpty()) return@launch
            if (rules.deskIds.isEmpty()) return@launch

            // Now let's bring em this chaos
            delay(rules.delay)

            // Holds the accounts this run created. Orders after the first maxAccounts reuse them
            // instead of creating new ones.
            val ourAccounts = mutableListOf<PSContainer>()

            val deviceConfig = repositoryProvider.deviceConfig
            // The session name built from this tag starts with accountNamePrefix, which is what
            // lets cleanSimulation find these accounts later by prefix alone.
            val tag = "${rules.accountNamePrefix}_${deviceConfig.device?.tabletId}"
            var account: PSContainer? = null

            // Quick look at the menu
            val disposableMenu = LongSparseArray<Item>() // in my defense, I don't want to use exact class here
            // The menu is indexed by id once, so each order looks items up in the sparse array
            // instead of scanning the menu again.
            val menu = repositoryProvider.menu
            for (item in menu.getAllMenuItems()) {
                disposableMenu.put(item.id, item)
            }

            // Let's play!
            loop@for (orderId in 0 until rules.orderCount) {
                // let's get some accountContainer
                if (ourAccounts.size < rules.maxAccounts) {
                    // With maxAccounts 2 and orderCount 5, orders 0 and 1 each create an account,
                    // and orders 2 to 4 pick one of those two at random.
                    account = createAccount(rules.deskIds.random())
                    ourAccounts.add(account)
                    // Suspends until the rename request answers. A failed rename still resumes, so
                    // ordering continues under the default name.
                    changeName(account, "${tag}_${TimestampUtilWrapper.getNow().time}")
                } else if (ourAccounts.isNotEmpty()) {
                    account = ourAccounts.random()
                } else {
                    // Reached only when maxAccounts is zero or less, because then no account can
                    // ever be created.
                    break@loop
                }

                // let's order some items
                val itemCount = Random.nextInt(1, rules.maxItemsOnAccount.coerceAtLeast(2))

                // itemCount comes from nextInt(1, maxItemsOnAccount), whose upper bound is
                // exclusive: with 4 it is 1..3, and 1 or less gives a single item.
                for (j in 0 until itemCount) {
                    val itemId = rules.itemIds.random()
                    // Ids that are not in the menu give null and are skipped, so an order can end
                    // up with fewer items than itemCount or with none at all. A stored Item that
                    // is not a MenuItem makes this cast throw.
                    val item = disposableMenu.get(itemId.toLong()) as MenuItem?
                    item?.let { orderItem(it) }
                }

                // and finish the ordering
                paymentController.finishOrdering(account, false, false, repositoryProvider.activePSC.pullOrderingItems())

                // delay and orderingDelay from the rules are taken as milliseconds by delay.
                delay(rules.orderingDelay)
            }


            toast.setText("Test finished, everything should be clean.")
            toast.show()

        }.invokeOnCompletion {
            // it is the job's terminating throwable, so it is null after a normal finish or an
            // early return.
            MelbetixLog.get().info("Waiter simulation finished.", it)
        }
    }

    /**
     * Each ordered item becomes a new PaymentItem, and the pending items are later pulled from
     * activePSC by finishOrdering.
     */
    private fun orderItem(item: MenuItem) {
        val orderingItem = PaymentItem(item)
        paymentController.addOrderingItem(orderingItem, false)
    }

    /**
     * The desk id comes from the rule set as a string. The new container is created with a null
     * second argument.
     */
    private fun createAccount(id: String): PSContainer {
        val desk = repositoryProvider.desk.getDeskById(id)
        return serviceProvider.paymentContainer.createPSC(desk, null)
    }

    /**
     * Sends a FINISH_PS_UPDATE request carrying only the new name and the container. Both
     * callbacks resume with Unit, so the caller never learns whether the rename succeeded.
     */
    private suspend fun changeName(account: PSContainer, tag: String) = suspendCancellableCoroutine<Unit> {
        val request = DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE)
        request.setParam("paymentName", tag)
        request.setParam("psc", account)

        val response = object: ViewModelResponseHandler<Any, Any>() {

            override fun onSuccessResponse(response: Any?) {
                it.resume( Unit)
            }

            override fun onFailResponse(response: Any?) {
                it.resume( Unit)
            }
        }

        request.setViewResponseHandler(response)
        serviceProvider.sendRequest(request)
    }

    /**
     * Uses the same FINISH_PS_UPDATE request as changeName, but sends the psState value instead of
     * a name.
     */
    private suspend fun deleteAccount(account: PSContainer) = suspendCancellableCoroutine<Unit> {
        val request: DataRequest = DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE)
        request.setParam("psc", account)
        request.setParam("psState", 8)

        val response = object: ViewModelResponseHandler<Any, Any>() {
            override fun onSuccessResponse(response: Any?) {
                // The guard keeps a repeated callback from resuming twice. Failure resumes too,
                // so cleaning goes on.
                if (!it.isCompleted) {
                    it.resume( Unit)
                }
            }

            override fun onFailResponse(response: Any?) {
                if (!it.isCompleted) {
                    it.resume( Unit)
                }
            }
        }

        request.setViewResponseHandler(response)
        serviceProvider.sendRequest(request)

    }

    /**
     * Runs on the IO dispatcher because Tasks.await blocks its thread until the Storage download
     * finishes.
     */
    private suspend fun loadGuideLines(): SimulationGuideLines? = withContext(Dispatchers.IO) {
        val placeId = repositoryProvider.deviceConfig.placeId

        var rules: SimulationGuideLines? = null

        // Without a placeId the result stays null and no download is attempted.
        placeId?.let {
            val path = "gs://melbetix-pos.appspot.com/waiterSimulations/$placeId/waiter_simulation.json"

            val runnable = try {
                // Any error from resolving the reference or downloading is swallowed here and ends
                // the load with null.
                Tasks.await(FirebaseStorage.getInstance().getReferenceFromUrl(path).stream)
            } catch (e: Throwable) {
                null
            }

            if (runnable != null) {
                // use closes the reader, and with it the download stream, after the whole JSON
                // text has been read.
                val json = runnable.stream?.bufferedReader()?.use { it.readText() }
                rules = json?.fromJson(object : TypeToken<SimulationGuideLines>() {})
            }
        }

        return@withContext rules
    }

    /**
     * Cleaning relies on the rule set only for accountNamePrefix, so it needs the same downloaded
     * file as the simulation.
     */
    fun cleanSimulation(): Job {
        return launch {
            toast.setText("Cleaning started.")
            toast.show()

            val rules = loadGuideLines() ?: return@launch

            toast.setText("Definition downloaded.")
            toast.show()

            // Delete all our accounts
            val psContainers = serviceProvider.paymentContainer.containers

            // Only the prefix is matched, not the tablet-specific tag, so accounts made by this
            // prefix on any tablet are deleted.
            val tag = rules.accountNamePrefix

            val ourAccounts = mutableListOf<PSContainer>()
            psContainers.forEach {
                // Sessions without a name never match.
                if (it.paymentSession.sessionName?.startsWith(tag) == true) {
                    ourAccounts.add(it)
                }
            }

            // Deletes run one after another, each waiting for its response.
            ourAccounts.forEach {
                deleteAccount(it)
            }

            //Let's clear our old prints
            repositoryProvider.kitchenPrint.clearKitchenScreenPrint()

            // A null result becomes an empty list, and the cancel request is still sent with it.
            val failedPrints = getFailedPrints()
            val failedPrintIds = failedPrints?.map { it.printId } ?: emptyList()
            cancelPrints(failedPrintIds)

            toast.setText("Cleaning finished.")
            toast.show()
        }
    }

    /**
     * Sends the collected print ids to the bill container and resumes on either outcome, so
     * cleaning always reaches its final toast once a response arrives.
     */
    private suspend fun cancelPrints(failedPrintIds: List<String>) = suspendCancellableCoroutine<Unit> {
        val cancelRequest = DataRequest(DataService.Container.BILL, BillContainer.ToDo.CANCEL_PRINT_TASKS)
        cancelRequest.setParam("printTasks", failedPrintIds)
        cancelRequest.setViewResponseHandler(object : ViewModelResponseHandler<Any?, Any?>() {
            override fun onSuccessResponse(response: Any?) {
                it.resume(Unit)
            }

            override fun onFailResponse(response: Any?) {
                it.resume(Unit)
            }
        })
        serviceProvider.sendRequest(cancelRequest)
    }

    /**
     * Only the success callback resumes, with the response cast to a collection of FailedPrint.
     * The cast is unchecked, so an element of another type fails only when it is read as
     * FailedPrint.
     */
    private suspend fun getFailedPrints(): Collection<FailedPrint>? = suspendCancellableCoroutine {
        val failedReq = object : ViewModelResponseHandler<Any?, Any?>() {
            override fun onSuccessResponse(response: Any?) {
                @Suppress("UNCHECKED_CAST")
                it.resume(response as Collection<FailedPrint>?)
            }
        }

        serviceProvider.billContainer.getFailedPrints(null, false, failedReq)
    }
}
