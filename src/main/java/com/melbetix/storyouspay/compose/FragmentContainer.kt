/*
 * Embeds a FragmentContainerView in Compose and, given a fragment manager, commits a caller-built
 * transaction that receives the container's view id.
 */
package com.melbetix.storyouspay.compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit

@Composable
fun FragmentContainer(
    modifier: Modifier = Modifier,
    containerId: Int = View.generateViewId(),
    fragmentManager: FragmentManager?,
    commit: FragmentTransaction.(containerId: Int)->Unit
) {
    AndroidView(
        factory = { context ->
            FragmentContainerView(context).apply {
                // The id is set before committing so that the transaction's id targets this view.
                id = containerId
                if (fragmentManager != null) {
                    // The factory runs only when the view is created, so this commit is not
                    // repeated on recomposition.
                    fragmentManager.commit(body = {
                        commit(id)
                    })
                }
            }
        }, modifier = modifier
    )
}
