package com.melbetix.designcompose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Named text styles of the design: H* headings, B* body texts (B1 regular, B3 small).
 */
object Styles {
    val H8 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)
    val B1 = TextStyle(fontSize = 16.sp, lineHeight = 20.sp)
    val B3 = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
}
