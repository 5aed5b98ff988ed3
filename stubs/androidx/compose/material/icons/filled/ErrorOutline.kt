// Stand-in for Icons.Filled.ErrorOutline of androidx.compose.material:material-icons-extended
// (served, but not yet a dependency of the build): the same 24 dp outlined error glyph.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

private var errorOutline: ImageVector? = null

val Icons.Filled.ErrorOutline: ImageVector
    get() = errorOutline ?: materialIcon(name = "Filled.ErrorOutline") {
        materialPath {
            moveTo(11.0f, 15.0f)
            horizontalLineToRelative(2.0f)
            verticalLineToRelative(2.0f)
            horizontalLineToRelative(-2.0f)
            close()
            moveTo(11.0f, 7.0f)
            horizontalLineToRelative(2.0f)
            verticalLineToRelative(6.0f)
            horizontalLineToRelative(-2.0f)
            close()
            moveTo(12.0f, 2.0f)
            arcTo(10.0f, 10.0f, 0.0f, true, false, 12.0f, 22.0f)
            arcTo(10.0f, 10.0f, 0.0f, true, false, 12.0f, 2.0f)
            close()
            moveTo(12.0f, 20.0f)
            arcTo(8.0f, 8.0f, 0.0f, true, true, 12.0f, 4.0f)
            arcTo(8.0f, 8.0f, 0.0f, true, true, 12.0f, 20.0f)
            close()
        }
    }.also { errorOutline = it }
