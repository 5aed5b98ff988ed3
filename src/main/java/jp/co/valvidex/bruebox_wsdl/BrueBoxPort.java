/*
 * Declares the 41 operations of the BrueBox port, each taking one generated request object and
 * returning its typed response. Every method may throw IOException when the HTTP exchange fails
 * and XmlPullParserException when the reply cannot be parsed as XML, so callers must handle both.
 * The operations are declared in no grouped order. Most follow the pattern
 * xxxOperation(XxxRequest) returning XxxResponse; the exceptions are getStatus,
 * startLogreadOperation and startDownloadOperation.
 */
package jp.co.valvidex.bruebox_wsdl;

import java.io.IOException;

import jp.co.valvidex.bruebox_xsd.AdjustTimeRequest;
import jp.co.valvidex.bruebox_xsd.AdjustTimeResponse;
import jp.co.valvidex.bruebox_xsd.CashinCancelRequest;
import jp.co.valvidex.bruebox_xsd.CashinCancelResponse;
import jp.co.valvidex.bruebox_xsd.CashoutRequest;
import jp.co.valvidex.bruebox_xsd.CashoutResponse;
import jp.co.valvidex.bruebox_xsd.ChangeCancelRequest;
import jp.co.valvidex.bruebox_xsd.ChangeCancelResponse;
import jp.co.valvidex.bruebox_xsd.ChangeRequest;
import jp.co.valvidex.bruebox_xsd.ChangeResponse;
import jp.co.valvidex.bruebox_xsd.CloseExitCoverRequest;
import jp.co.valvidex.bruebox_xsd.CloseExitCoverResponse;
import jp.co.valvidex.bruebox_xsd.CloseRequest;
import jp.co.valvidex.bruebox_xsd.CloseResponse;
import jp.co.valvidex.bruebox_xsd.CollectRequest;
import jp.co.valvidex.bruebox_xsd.CollectResponse;
import jp.co.valvidex.bruebox_xsd.CounterClearRequest;
import jp.co.valvidex.bruebox_xsd.CounterClearResponse;
import jp.co.valvidex.bruebox_xsd.DisableDenomRequest;
import jp.co.valvidex.bruebox_xsd.DisableDenomResponse;
import jp.co.valvidex.bruebox_xsd.EnableDenomRequest;
import jp.co.valvidex.bruebox_xsd.EnableDenomResponse;
import jp.co.valvidex.bruebox_xsd.EndCashinRequest;
import jp.co.valvidex.bruebox_xsd.EndCashinResponse;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromCassetteRequest;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromCassetteResponse;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromEntranceRequest;
import jp.co.valvidex.bruebox_xsd.EndReplenishmentFromEntranceResponse;
import jp.co.valvidex.bruebox_xsd.EventOfflineRecoveryRequest;
import jp.co.valvidex.bruebox_xsd.EventOfflineRecoveryResponse;
import jp.co.valvidex.bruebox_xsd.InventoryRequest;
import jp.co.valvidex.bruebox_xsd.InventoryResponse;
import jp.co.valvidex.bruebox_xsd.LockUnitRequest;
import jp.co.valvidex.bruebox_xsd.LockUnitResponse;
import jp.co.valvidex.bruebox_xsd.LoginUserRequest;
import jp.co.valvidex.bruebox_xsd.LoginUserResponse;
import jp.co.valvidex.bruebox_xsd.LogoutUserRequest;
import jp.co.valvidex.bruebox_xsd.LogoutUserResponse;
import jp.co.valvidex.bruebox_xsd.OccupyRequest;
import jp.co.valvidex.bruebox_xsd.OccupyResponse;
import jp.co.valvidex.bruebox_xsd.OpenExitCoverRequest;
import jp.co.valvidex.bruebox_xsd.OpenExitCoverResponse;
import jp.co.valvidex.bruebox_xsd.OpenRequest;
import jp.co.valvidex.bruebox_xsd.OpenResponse;
import jp.co.valvidex.bruebox_xsd.PowerControlRequest;
import jp.co.valvidex.bruebox_xsd.PowerControlResponse;
import jp.co.valvidex.bruebox_xsd.RefreshSalesTotalRequest;
import jp.co.valvidex.bruebox_xsd.RefreshSalesTotalResponse;
import jp.co.valvidex.bruebox_xsd.RegisterEventRequest;
import jp.co.valvidex.bruebox_xsd.RegisterEventResponse;
import jp.co.valvidex.bruebox_xsd.ReleaseRequest;
import jp.co.valvidex.bruebox_xsd.ReleaseResponse;
import jp.co.valvidex.bruebox_xsd.ReplenishmentFromEntranceCancelRequest;
import jp.co.valvidex.bruebox_xsd.ReplenishmentFromEntranceCancelResponse;
import jp.co.valvidex.bruebox_xsd.ResetRequest;
import jp.co.valvidex.bruebox_xsd.ResetResponse;
import jp.co.valvidex.bruebox_xsd.ReturnCashRequest;
import jp.co.valvidex.bruebox_xsd.ReturnCashResponse;
import jp.co.valvidex.bruebox_xsd.RomVersionRequest;
import jp.co.valvidex.bruebox_xsd.RomVersionResponse;
import jp.co.valvidex.bruebox_xsd.SetExchangeRateRequest;
import jp.co.valvidex.bruebox_xsd.SetExchangeRateResponse;
import jp.co.valvidex.bruebox_xsd.StartCashinRequest;
import jp.co.valvidex.bruebox_xsd.StartCashinResponse;
import jp.co.valvidex.bruebox_xsd.StartDownload;
import jp.co.valvidex.bruebox_xsd.StartDownloadResponse;
import jp.co.valvidex.bruebox_xsd.StartLogread;
import jp.co.valvidex.bruebox_xsd.StartLogreadResponse;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromCassetteRequest;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromCassetteResponse;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromEntranceRequest;
import jp.co.valvidex.bruebox_xsd.StartReplenishmentFromEntranceResponse;
import jp.co.valvidex.bruebox_xsd.StatusRequest;
import jp.co.valvidex.bruebox_xsd.StatusResponse;
import jp.co.valvidex.bruebox_xsd.UnLockUnitRequest;
import jp.co.valvidex.bruebox_xsd.UnLockUnitResponse;
import jp.co.valvidex.bruebox_xsd.UnRegisterEventRequest;
import jp.co.valvidex.bruebox_xsd.UnRegisterEventResponse;
import jp.co.valvidex.bruebox_xsd.UpdateManualDepositTotalRequest;
import jp.co.valvidex.bruebox_xsd.UpdateManualDepositTotalResponse;
import jp.co.valvidex.bruebox_xsd.UpdateSettingFileRequest;
import jp.co.valvidex.bruebox_xsd.UpdateSettingFileResponse;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Operations of the BrueBox cash machine SOAP port, each taking its request and returning its response.
 */
public interface BrueBoxPort {
    /**
     * Paired by name with changeCancelOperation, declared just below.
     */
    ChangeResponse changeOperation(ChangeRequest args) throws IOException, XmlPullParserException;

    ChangeCancelResponse changeCancelOperation(ChangeCancelRequest args) throws IOException, XmlPullParserException;

    CollectResponse collectOperation(CollectRequest args) throws IOException, XmlPullParserException;

    InventoryResponse inventoryOperation(InventoryRequest args) throws IOException, XmlPullParserException;

    AdjustTimeResponse adjustTimeOperation(AdjustTimeRequest args) throws IOException, XmlPullParserException;

    UpdateManualDepositTotalResponse updateManualDepositTotalOperation(UpdateManualDepositTotalRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with openOperation, declared further down.
     */
    CloseResponse closeOperation(CloseRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with loginUserOperation.
     */
    LogoutUserResponse logoutUserOperation(LogoutUserRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with lockUnitOperation, declared near the end.
     */
    UnLockUnitResponse unLockUnitOperation(UnLockUnitRequest args) throws IOException, XmlPullParserException;

    EventOfflineRecoveryResponse eventOfflineRecoveryOperation(EventOfflineRecoveryRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with endReplenishmentFromCassetteOperation. Unlike replenishment from the
     * entrance, no cancel operation is declared for the cassette form.
     */
    StartReplenishmentFromCassetteResponse startReplenishmentFromCassetteOperation(StartReplenishmentFromCassetteRequest args) throws IOException, XmlPullParserException;

    LoginUserResponse loginUserOperation(LoginUserRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with registerEventOperation.
     */
    UnRegisterEventResponse unRegisterEventOperation(UnRegisterEventRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with openExitCoverOperation.
     */
    CloseExitCoverResponse closeExitCoverOperation(CloseExitCoverRequest args) throws IOException, XmlPullParserException;

    PowerControlResponse powerControlOperation(PowerControlRequest args) throws IOException, XmlPullParserException;

    OpenResponse openOperation(OpenRequest args) throws IOException, XmlPullParserException;

    ResetResponse resetOperation(ResetRequest args) throws IOException, XmlPullParserException;

    /**
     * Belongs by name with startReplenishmentFromEntranceOperation and
     * endReplenishmentFromEntranceOperation.
     */
    ReplenishmentFromEntranceCancelResponse replenishmentFromEntranceCancelOperation(ReplenishmentFromEntranceCancelRequest args) throws IOException, XmlPullParserException;

    /**
     * Takes StartLogread rather than a type ending in Request, unlike most operations, though the
     * response keeps the usual name.
     */
    StartLogreadResponse startLogreadOperation(StartLogread args) throws IOException, XmlPullParserException;

    RegisterEventResponse registerEventOperation(RegisterEventRequest args) throws IOException, XmlPullParserException;

    RefreshSalesTotalResponse refreshSalesTotalOperation(RefreshSalesTotalRequest args) throws IOException, XmlPullParserException;

    EndReplenishmentFromEntranceResponse endReplenishmentFromEntranceOperation(EndReplenishmentFromEntranceRequest args) throws IOException, XmlPullParserException;

    /**
     * Named getStatus instead of following the xxxOperation pattern, although its request and
     * response types still follow the usual naming.
     */
    StatusResponse getStatus(StatusRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with occupyOperation.
     */
    ReleaseResponse releaseOperation(ReleaseRequest args) throws IOException, XmlPullParserException;

    CounterClearResponse counterClearOperation(CounterClearRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with endCashinOperation and cashinCancelOperation.
     */
    StartCashinResponse startCashinOperation(StartCashinRequest args) throws IOException, XmlPullParserException;

    EndReplenishmentFromCassetteResponse endReplenishmentFromCassetteOperation(EndReplenishmentFromCassetteRequest args) throws IOException, XmlPullParserException;

    UpdateSettingFileResponse updateSettingFileOperation(UpdateSettingFileRequest args) throws IOException, XmlPullParserException;

    /**
     * Paired by name with disableDenomOperation.
     */
    EnableDenomResponse enableDenomOperation(EnableDenomRequest args) throws IOException, XmlPullParserException;

    OccupyResponse occupyOperation(OccupyRequest args) throws IOException, XmlPullParserException;

    OpenExitCoverResponse openExitCoverOperation(OpenExitCoverRequest args) throws IOException, XmlPullParserException;

    CashinCancelResponse cashinCancelOperation(CashinCancelRequest args) throws IOException, XmlPullParserException;

    /**
     * Takes StartDownload rather than a type ending in Request.
     */
    StartDownloadResponse startDownloadOperation(StartDownload args) throws IOException, XmlPullParserException;

    SetExchangeRateResponse setExchangeRateOperation(SetExchangeRateRequest args) throws IOException, XmlPullParserException;

    LockUnitResponse lockUnitOperation(LockUnitRequest args) throws IOException, XmlPullParserException;

    EndCashinResponse endCashinOperation(EndCashinRequest args) throws IOException, XmlPullParserException;

    ReturnCashResponse returnCashOperation(ReturnCashRequest args) throws IOException, XmlPullParserException;

    DisableDenomResponse disableDenomOperation(DisableDenomRequest args) throws IOException, XmlPullParserException;

    RomVersionResponse romVersionOperation(RomVersionRequest args) throws IOException, XmlPullParserException;

    CashoutResponse cashoutOperation(CashoutRequest args) throws IOException, XmlPullParserException;

    StartReplenishmentFromEntranceResponse startReplenishmentFromEntranceOperation(StartReplenishmentFromEntranceRequest args) throws IOException, XmlPullParserException;
}
