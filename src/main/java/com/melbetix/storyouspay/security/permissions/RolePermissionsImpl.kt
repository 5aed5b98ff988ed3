/*
 * Maps each role permission to a fixed position in the scope's decoded operations. The value is
 * read through PermissionDelegate when the property is accessed, not stored in the instance.
 */
package com.melbetix.storyouspay.security.permissions

import com.melbetix.storyouspay.security.JWTScope

/**
 * Role permissions read from the decoded operations of the scope.
 * Numbers are positions in the decoded operations.
 */
data class RolePermissionsImpl(override val scope: JWTScope) :
    ScopePermissions, RolePermissions {

    /**
     * Each delegate keeps only its position and reads the scope passed in, so two instances with
     * equal scopes report the same permissions, which fits data class equality on scope.
     */
    override val canRemoveOrderedItem: Boolean by PermissionDelegate(
        0
    )

    override val canDeleteBill: Boolean by PermissionDelegate(1)

    override val canMoveItems: Boolean by PermissionDelegate(
        2
    )

    override val canMoveBills: Boolean by PermissionDelegate(3)

    override val canCancelDeliveredBill: Boolean by PermissionDelegate(4)

    override val canPerformInvitations: Boolean by PermissionDelegate(5)

    override val canDiscount: Boolean by PermissionDelegate(6)

    override val canPreviewPrint: Boolean by PermissionDelegate(7)

    /**
     * Position 8 is skipped; no property here reads it.
     */
    override val canChangePaymentMethod: Boolean by PermissionDelegate(9)

    override val canPrintBillsFromOverview: Boolean by PermissionDelegate(
        10
    )

    override val canRefundBills: Boolean by PermissionDelegate(
        11
    )

    override val canReturnToTable: Boolean by PermissionDelegate(
        12
    )

    override val canSeeFullCashFlowTimeline: Boolean by PermissionDelegate(
        13
    )

    override val canSeeFullClosure: Boolean by PermissionDelegate(
        14
    )

    /**
     * Positions 15 to 18 are not read by any property here.
     */
    override val canSetLogoutTimeout: Boolean by PermissionDelegate(
        19
    )

    override val canSetTerminalTips: Boolean by PermissionDelegate(
        20
    )

    override val canOpenCashdrawer: Boolean by PermissionDelegate(
        21
    )

    /**
     * Positions jump from 21 to 74, so this is false unless the decoded operations hold at least
     * 75 entries.
     */
    override val canSeeBillOverview: Boolean by PermissionDelegate(
        74
    )

    override val canViewCashFlow: Boolean by PermissionDelegate(
        75
    )

    /**
     * Printer permissions need at least 200 and 201 decoded entries, or they read as false.
     */
    override val canEditPrinterSettings: Boolean by PermissionDelegate(
        199
    )

    override val canManagePrinters: Boolean by PermissionDelegate(
        200
    )
}
