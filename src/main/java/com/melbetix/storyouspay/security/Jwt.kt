/*
 * Verifies signed access tokens against an RSA public key and reads their "scopes" claim into
 * JWTScope objects. Every entry point builds its parser through createJwtsParserBuilder, where an
 * optional date replaces the clock used for expiry checks. From the scopes it derives role
 * permissions or checks that a place id appears in some scope restriction. Invalid tokens surface
 * as thrown exceptions.
 */
package com.melbetix.storyouspay.security

import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.security.permissions.RolePermissions
import com.melbetix.storyouspay.security.permissions.RolePermissionsImpl
import io.jsonwebtoken.Claims
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.JwtParserBuilder
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.gson.io.GsonDeserializer
import timber.log.Timber
import java.security.PublicKey
import java.util.Date

object Jwt {

    /**
     * Creates Json Web Token Parser Builder verifying tokens with public key.
     */
    private fun createJwtsParserBuilder(publicKey: PublicKey, today: Date? = null): JwtParserBuilder =
        Jwts
            .parser()
            .verifyWith(publicKey)
            .apply {
                // The inner lambda returns the outer it, so expiry is judged against the given
                // date instead of the current time.
                today?.let { clock { it } }
            }

    /**
     * checks token with given public key and decodes scopes
     */
    private fun parseJwtScopes(accessToken: String, publicKey: PublicKey, today: Date? = null): List<JWTScope> =
        createJwtsParserBuilder(publicKey, today)
            .json(GsonDeserializer())
            .build().parseSignedClaims(accessToken)
            .getScopes()


    /**
     * @return Scopes build from claims
     */
    @Suppress("UNCHECKED_CAST")
    private fun io.jsonwebtoken.Jwt<*, Claims>.getScopes(): List<JWTScope> = (body as Claims).getScopes()

    /**
     * @return Scopes build from claims
     */
    @Suppress("UNCHECKED_CAST")
    private fun Claims.getScopes(): List<JWTScope> =
        (get("scopes") as List<Any>)
            .map { JWTScope(it as List<Any>) }


    /**
     * checks token with given public key and returns permissions
     */
    internal fun PersonAuth.decodeRolePermissions(publicKey: PublicKey, today: Date? = null): List<RolePermissions> {
        // Only scopes whose resource is "perms" become permissions; scopes for other resources are
        // dropped.
        return parseJwtScopes(accessToken, publicKey, today)
            .mapNotNull { if (it.resource == "perms") RolePermissionsImpl(it) else null }
            .also { Timber.d("New permissions decoded. %s", it) }
    }

    /**
     * checks if the token is valid any exception is thrown if the token is not valid
     */
    internal fun PersonAuth.verify(publicKey: PublicKey, today: Date? = null) {
        // Parsing checks the signature and expiry and throws on failure; the parsed result is
        // discarded.
        createJwtsParserBuilder(publicKey, today)
            .build()
            .parse(accessToken)
    }

    internal fun verifyAccessTokenToPlaceId(
        accessToken: String,
        placeId: String,
        publicKey: PublicKey,
        today: Date? = null,
        allowExpired: Boolean = false,
    ) {

        val result = runCatching { parseJwtScopes(accessToken, publicKey, today) }

        val scopes = result.getOrElse { error ->
            if (allowExpired && error is ExpiredJwtException) {
                // An expired token's claims travel on the exception, so scopes are still read from
                // them when allowExpired is true.
                runCatching { error.claims.getScopes() }.getOrThrow()
            } else {
                throw error
            }
        }
        // Scopes whose restriction has null placeIds are skipped, and the remaining lists are
        // merged into one.
        val tokenPlaceIds = scopes
            .mapNotNull {
                it.restriction.placeIds
            }
            .flatten()
        // An empty merged list always fails this check.
        if (!tokenPlaceIds.contains(placeId)) {
            throw IllegalArgumentException("Token doesn't have access to placeId: $placeId")
        }
    }
}
