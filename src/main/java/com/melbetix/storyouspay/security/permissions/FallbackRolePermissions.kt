/*
 * Wraps an optional RolePermissions so every permission resolves to a plain Boolean. A present
 * delegate supplies each value, and a null delegate leaves each permission at its own default,
 * which is deny except for moving items, moving bills and returning to a table. Because this is a
 * data class, equals and hashCode compare only the wrapped delegate, not the resolved values.
 */
package com.melbetix.storyouspay.security.permissions

/**
 * Role permissions that proxy the given delegate. When the delegate is null,
 * each permission falls back to its own static default.
 */
data class FallbackRolePermissions(internal val delegate: RolePermissions?) : RolePermissions {
    // Values are read from the delegate; when it is null, the default from the lambda applies.
    override val canViewCashFlow: Boolean by FallbackDelegate(delegate?.canViewCashFlow) { false }
    /**
     * Each delegate?.canX argument is evaluated once while this object is constructed, so later
     * changes to the delegate's values are not seen here.
     */
    override val canRefundBills: Boolean by FallbackDelegate(delegate?.canRefundBills) { false }
    override val canPrintBillsFromOverview: Boolean by FallbackDelegate(delegate?.canPrintBillsFromOverview) { false }
    override val canChangePaymentMethod: Boolean by FallbackDelegate(delegate?.canChangePaymentMethod) { false }
    override val canDiscount: Boolean by FallbackDelegate(delegate?.canDiscount) { false }
    override val canPreviewPrint: Boolean by FallbackDelegate(delegate?.canPreviewPrint) { false }
    override val canOpenCashdrawer: Boolean by FallbackDelegate(delegate?.canOpenCashdrawer) { false }
    override val canCancelDeliveredBill: Boolean by FallbackDelegate(delegate?.canCancelDeliveredBill) { false }
    override val canDeleteBill: Boolean by FallbackDelegate(delegate?.canDeleteBill) { false }
    override val canPerformInvitations: Boolean by FallbackDelegate(delegate?.canPerformInvitations) { false }
    override val canRemoveOrderedItem: Boolean by FallbackDelegate(delegate?.canRemoveOrderedItem) { false }
    override val canSeeFullClosure: Boolean by FallbackDelegate(delegate?.canSeeFullClosure) { false }
    override val canSeeBillOverview: Boolean by FallbackDelegate(delegate?.canSeeBillOverview) { false }
    override val canSeeFullCashFlowTimeline: Boolean by FallbackDelegate(delegate?.canSeeFullCashFlowTimeline) { false }
    override val canSetLogoutTimeout: Boolean by FallbackDelegate(delegate?.canSetLogoutTimeout) { false }
    override val canSetTerminalTips: Boolean by FallbackDelegate(delegate?.canSetTerminalTips) { false }

    /**
     * Unlike the permissions above, these three are granted without a delegate; for example,
     * FallbackRolePermissions(null).canMoveItems is true while canDiscount is false.
     */
    override val canMoveItems: Boolean by FallbackDelegate(delegate?.canMoveItems) { true }
    override val canMoveBills: Boolean by FallbackDelegate(delegate?.canMoveBills) { true }
    override val canReturnToTable: Boolean by FallbackDelegate(delegate?.canReturnToTable) { true }
    /**
     * Printer settings and printer management return to denying by default.
     */
    override val canEditPrinterSettings: Boolean by FallbackDelegate(delegate?.canEditPrinterSettings) { false }
    override val canManagePrinters: Boolean by FallbackDelegate(delegate?.canManagePrinters) { false }
}
