// Stand-in for com.pax.dal.entity.EFontTypeExtCode (PAX SDK; not served by any registry).
package com.pax.dal.entity;

public enum EFontTypeExtCode {
    FONT_16_32,
    FONT_24_48
}
