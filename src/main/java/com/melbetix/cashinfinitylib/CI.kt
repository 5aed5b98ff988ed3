/*
 * Models every state a cash-in operation can report as one sealed hierarchy, each state carrying
 * an Android string resource id in description for display. Progress objects mark intermediate
 * steps of a session, while Result ends the flow as either Success with the amounts paid or one of
 * the Error cases. Callers branch on the concrete type with when and can show description
 * directly, since each case except Success binds its own resource.
 */
package com.melbetix.cashinfinitylib

import java.math.BigDecimal

/**
 * Because CI and Result are sealed, a when over them can be exhaustive without an else branch.
 */
sealed interface CI {
    /**
     * Holds an R.string resource id, not display text, so it must be resolved through Android
     * resources before being shown.
     */
    val description: Int

    /**
     * Progress is a plain interface rather than sealed, so a when over its subtypes cannot be
     * exhaustive and needs an is Progress or else branch.
     */
    interface Progress : CI {

        data object CreatingSession : Progress {
            override val description: Int = R.string.ci_connecting
        }

        data object SessionOccupy : Progress {
            override val description: Int = R.string.ci_session_occupying
        }

        data object WaitingForIdle : Progress {
            override val description: Int = R.string.ci_idle_awaiting
        }

        data object WaitingForDeposit : Progress {
            override val description: Int = R.string.ci_waiting_for_money
        }

        data object CancellingLastTransaction : Progress {
            override val description = R.string.ci_cancelling_previous
        }

        data object StartingCashIn : Progress {
            override val description = R.string.ci_cashin_starting
        }
    }

    sealed interface Result : CI {
        /**
         * Unlike every other case, description here is not bound to a string resource and defaults
         * to 0 unless the creator passes one.
         */
        data class Success(
            val requestedAmount: BigDecimal,
            val paidLocalCurrency: BigDecimal,
            val paidForeignCurrency: BigDecimal,
            val paidForeignCurrencyConverted: BigDecimal,
            val extra: SuccessExtra? = null,
            override val description: Int = 0
        ) : Result

        sealed interface Error : Result {
            data object Cancelled : Error {
                override val description = R.string.ci_error_cancel
            }

            data object ChangeShortage : Error {
                override val description = R.string.ci_error_change_shortage
            }

            /**
             * Keeps the amounts already inserted before the cancellation; the foreign code and
             * amount are nullable, while the local amount is always present.
             */
            data class CancelChangeShortage(
                val paidLocalCurrency: BigDecimal,
                val foreignCurrencyCode: String?,
                val paidForeignCurrency: BigDecimal?
            ) : Error {
                override val description = R.string.ci_error_cancel_change_shortage
            }

            data object WrongCredentials : Error {
                override val description: Int = R.string.ci_error_credentials
            }

            /**
             * WrongSessionId, UnknownError and GeneralError share ci_error_unknown, so they show
             * the same text and can only be told apart by type.
             */
            data object WrongSessionId : Error {
                override val description: Int = R.string.ci_error_unknown
            }

            data object ConnectionError : Error {
                override val description: Int = R.string.ci_error_network
            }

            data object TooManySessions : Error {
                override val description: Int = R.string.ci_error_too_many_sessions
            }

            data object StackerCapacityShortage : Error {
                override val description: Int = R.string.ci_error_stacker_capacity_shortage
            }

            data object SessionExpired : Error {
                override val description: Int = R.string.ci_error_session_expired
            }

            data object Busy : Error {
                override val description: Int = R.string.ci_error_busy
            }

            data object BusyByExternal : Error {
                override val description: Int = R.string.ci_error_busy_by_other
            }

            data object UnknownError : Error {
                override val description: Int = R.string.ci_error_unknown
            }

            data object GeneralError : Error {
                override val description: Int = R.string.ci_error_unknown
            }

            data object OccupyRequired : Error {
                override val description: Int = R.string.ci_error_init
            }

            data object OccupyModeUnavailable : Error {
                override val description: Int = R.string.ci_error_occupy_unavailable
            }

            data object SessionModeUnavailable : Error {
                override val description: Int = R.string.ci_error_sessions_unavailable
            }

            data object ExchangeRate : Error {
                override val description: Int = R.string.ci_error_exchange_rate
            }
        }
    }
}
