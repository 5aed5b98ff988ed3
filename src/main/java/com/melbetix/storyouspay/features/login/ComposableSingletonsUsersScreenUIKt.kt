/*
 * Button label lambdas for no, yes, understand and update, plus one lambda that renders
 * UsersScreen with built-in sample users.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.melbetix.designcompose.components.StoryButtonContent
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.login.data.User
import com.melbetix.storyouspay.persons.UserLoginState
import kotlin.random.Random

internal object ComposableSingletonsUsersScreenUIKt {
  internal val lambda_1: @Composable RowScope.() -> Unit = { StoryButtonContent(stringResource(R.string.no)) }

  internal val lambda_2: @Composable RowScope.() -> Unit = { StoryButtonContent(stringResource(R.string.yes)) }

  internal val lambda_3: @Composable RowScope.() -> Unit = { StoryButtonContent(stringResource(R.string.understand)) }

  internal val lambda_4: @Composable RowScope.() -> Unit = { StoryButtonContent(stringResource(R.string.update_verb)) }

  /**
   * Identical to lambda_3.
   */
  internal val lambda_5: @Composable RowScope.() -> Unit = { StoryButtonContent(stringResource(R.string.understand)) }

  /**
   * Builds three sample pairs for it = 1..3. For example, it = 2 gives a User with personId2,
   * Person2 and person2, paired with a UserLoginState for personId2 with a random flag. remember
   * keeps the list across recompositions, so the random flags stay fixed after the first
   * composition. The screen gets alphabetical sort and four empty callbacks, so interactions do
   * nothing.
   */
  internal val lambda_6: @Composable () -> Unit = {
    val showAlert = remember { mutableStateOf((1..3).map { User("personId$it", null, "Testing", "Person$it", "person$it", null, null) to UserLoginState("personId$it", null, Random.nextBoolean()) }) }
    UsersScreen(showAlert, LoginViewModel.UserListSort.ALPHABETICAL, {}, {}, {}, {})
  }
}
