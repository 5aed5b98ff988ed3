// Stand-in for com.pax.dal.entity.EFontTypeAscii (PAX SDK; not served by any registry).
package com.pax.dal.entity;

public enum EFontTypeAscii {
    FONT_16_32,
    FONT_24_48
}
