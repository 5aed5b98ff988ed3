/*
 * Resolves a DatabaseProvider from Koin each time it is invoked, passing its stored qualifier and
 * parameters through, so it can serve as a lazy factory.
 */
package com.melbetix.storyouspay.menu

import com.melbetix.storyouspay.database.DatabaseProvider

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DatabaseProviderLookup(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> DatabaseProvider {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): DatabaseProvider {
        // A scope component resolves in its own scope, and any other component falls back to the
        // root scope.
        val scope = if(component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(DatabaseProvider::class, qualifier, parameters)
    }
}
