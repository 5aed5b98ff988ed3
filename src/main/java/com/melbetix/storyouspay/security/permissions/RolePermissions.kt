package com.melbetix.storyouspay.security.permissions

/**
 * Collection of role permissions.
 */
interface RolePermissions {

    /**
     * User can cancel order that is already delivered to the printer for production.
     */
    val canCancelDeliveredBill: Boolean

    /**
     * User can change payment method of the stared payment.
     */
    val canChangePaymentMethod: Boolean

    /**
     * User can fully remove table bill before showing it to the guest.
     */
    val canDeleteBill: Boolean

    /**
     * User can discount bills.
     */
    val canDiscount: Boolean

    /**
     * Render printer assignment UI.
     */
    val canEditPrinterSettings: Boolean

    /**
     * Access printer screen and see printer status.
     */
    val canManagePrinters: Boolean

    /**
     * User can move table bill to another table.
     */
    val canMoveBills: Boolean

    /**
     * User can change table of individual tickets.
     */
    val canMoveItems: Boolean

    /**
     * User can open cash drawer from app.
     */
    val canOpenCashdrawer: Boolean

    /**
     * User can see invitations in menu.
     */
    val canPerformInvitations: Boolean

    /**
     * User can see receipt preview.
     */
    val canPreviewPrint: Boolean

    /**
     * User can print bill overview from Overview.
     */
    val canPrintBillsFromOverview: Boolean

    /**
     * User can refund payments.
     */
    val canRefundBills: Boolean

    /**
     * User can remove individual tickets from Order screen.
     */
    val canRemoveOrderedItem: Boolean

    /**
     * User can return bills from Overview screen to Order screen.
     */
    val canReturnToTable: Boolean

    /**
     * User can see data in bill overview screen.
     */
    val canSeeBillOverview: Boolean

    /**
     * View full Cashflow Chart.
     */
    val canSeeFullCashFlowTimeline: Boolean

    /**
     * View full Closure.
     */
    val canSeeFullClosure: Boolean

    /**
     * Set customized timeout for logout.
     */
    val canSetLogoutTimeout: Boolean

    /**
     * User can see form to enter terminal payment total.
     */
    val canSetTerminalTips: Boolean

    /**
     * View cash flow screen and closure row.
     */
    val canViewCashFlow: Boolean
}
