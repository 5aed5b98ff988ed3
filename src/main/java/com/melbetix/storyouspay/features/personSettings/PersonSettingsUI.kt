/*
 * Renders a person settings screen in Compose: a column with either a breadcrumb navigation bar or
 * a profile header, then a divider, then a fragment container that hosts the preference fragment.
 * PersonSettings reads two State holders, so breadcrumb and person changes drive recomposition.
 * PersonHeader is reached only when the breadcrumb array holds at most one entry and a person is
 * present. Test tags on each part are exposed as resource ids so UI tests can find them. A preview
 * supplies fixed state with empty breadcrumbs and a null fragment manager.
 */
package com.melbetix.storyouspay.features.personSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.api.model.PersonImages
import com.melbetix.storyouspay.api.model.getFullUrlForLarge
import com.melbetix.storyouspay.compose.FragmentContainer
import com.melbetix.storyouspay.features.settings.NavigationBar
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.utils.ThemeHelper

/**
 * Shows the profile picture, cropped to a 150dp circle, above the bold full name and the user
 * name, all centred horizontally inside 16dp padding.
 */
@Composable
fun PersonHeader(
    person: Person
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(16.dp).fillMaxWidth().testTag("Person header"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The URL is null when the person has no images, and the empty avatar drawable stands in
        // both while loading and when a load fails.
        val url = person.images?.getFullUrlForLarge(context)
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(url).crossfade(true).build(),
            contentDescription = null,

            modifier = Modifier.size(150.dp).clip(CircleShape).testTag("Profile image"),
            placeholder = painterResource(id = R.drawable.ic_empty_avatar),
            error = painterResource(id = R.drawable.ic_empty_avatar),
            contentScale = ContentScale.Crop
        )
        Text(
            modifier = Modifier
                .padding(top = 16.dp).testTag("Person full name"),
            text = person.fullName,
            fontWeight = FontWeight.Bold
        )
        Text(text = person.userName, modifier = Modifier.padding(top = 16.dp).testTag("Person username"))
    }
}
/**
 * The opt-in is needed because testTagsAsResourceId below is an experimental Compose API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PersonSettings(manager: FragmentManager?, breadCrumbsState: State<Array<String>>,
                   personState: State<Person?>, onNavigationClick: () -> Unit){
    ThemeHelper.ComposeTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.semantics(mergeDescendants = false) {
                // Turns descendant testTag values into resource ids, so UI Automator based tests
                // can match elements such as the profile image by tag.
                testTagsAsResourceId = true
            }
        ) {
            // The person header is shown only when there is no deeper navigation level
            val navigationShown = breadCrumbsState.takeIf { it.value.size > 1 }
                ?.let { NavigationBar(it, onNavigationClick) }
            // A null person draws nothing here, which leaves the divider directly at the top of
            // the column.
            if(navigationShown == null) personState.value?.let { PersonHeader(person = it) }
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MelbetixTheme.extendedColors.greyXLight
            )
            // The manager can be null, as in the preview; the lambda adds a new preference
            // fragment into the container with id preferences_person.
            FragmentContainer(Modifier.fillMaxSize(), R.id.preferences_person, manager) {
                add(it, PersonPreferenceFragment())
            }
        }
    }
}

@PreviewStoryDevices
@Composable
fun PersonSettingsPreview(){
    // An empty breadcrumb array keeps the navigation bar hidden, so the preview shows the header
    // for the sample person.
    val breadCrumbsState = remember { mutableStateOf(arrayOf<String>()) }
    val personState = remember { mutableStateOf(
        Person(
            personId = "abcdsa123456",
            userName = "john_smith",
            fullName = "John Smith the Second",
            images = PersonImages("https://i1.sndcdn.com/artworks-000142906166-jqqdd5-t500x500.jpg",
                "https://i1.sndcdn.com/artworks-000142906166-jqqdd5-t500x500.jpg",
                "https://vevmo.com/sites/default/files/styles/adaptive/public/fat%20girl_0.jpg",
                "")
        )
    ) }
    // A null manager and a no-op click handler are enough to render this layout in the preview.
    PersonSettings(manager =  null, breadCrumbsState = breadCrumbsState, personState =
        personState, onNavigationClick = {})
}
