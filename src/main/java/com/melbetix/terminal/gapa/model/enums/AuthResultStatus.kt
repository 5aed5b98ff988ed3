package com.melbetix.terminal.gapa.model.enums

/**
 * Maps each result status to a fixed numeric code: OK is 0 and every other constant runs
 * consecutively from 3100 to 3123.
 */
enum class AuthResultStatus(val code: Int) {
    OK(0),
    /**
     * A new status needs a code that no other constant already uses, so that each code identifies
     * a single constant.
     */
    CANCEL_USER(3100),
    ERR_CANTDOIT(3101),
    ERR_NOPARAM(3102),
    ERR_KOPARAM(3103),
    ERR_TABLE(3104),
    ERR_CONNECT(3105),
    ERR_UNKNCARD(3106),
    ERR_NOTPRIVILEGED(3107),
    ERR_NOTVALID(3108),
    ERR_EXPIRED(3109),
    ERR_TOOYOUNG(3110),
    ERR_TOOLITTLE(3111),
    ERR_TOOBIG(3112),
    ERR_SAMEPAN(3113),
    ERR_SERVICE(3114),
    ERR_PINPAD(3115),
    ERR_TRANS_KEY(3116),
    ERR_TIMEOUT(3117),
    FAIL_AUTH(3118),
    ERR_FULL(3119),
    ERR_INTERN(3120),
    ERR_MASTER(3121),
    ERR_SIGN(3122),
    ERR_EMV(3123),
}
