/*
 * Composable sheet body that stacks an expanded team presence layout above an optional temporary
 * expectations message, spaced 16 dp apart and aligned to the start edge.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.components.TemporaryExpectationsComponent
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceUiState
import io.intercom.android.sdk.m5.conversation.ui.components.ExpandedTeamPresenceLayout

@Composable
internal fun TeammateSheetContent(
    modifier: Modifier = Modifier,
    temporaryExpectationMessage: String? = null,
    teamPresenceUiState: TeamPresenceUiState,
) {
    // spacedBy puts space only between children, so when the message is absent no gap follows the
    // presence layout.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ExpandedTeamPresenceLayout(
            modifier = Modifier.fillMaxWidth(),
            uiState = teamPresenceUiState,
        )
        // A null message skips the component entirely rather than rendering an empty one.
        if (temporaryExpectationMessage != null) {
            TemporaryExpectationsComponent(
                tempExpectation = temporaryExpectationMessage
            )
        }
    }
}
