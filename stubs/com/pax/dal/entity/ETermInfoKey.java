// Stand-in for com.pax.dal.entity.ETermInfoKey (PAX SDK; not served by any registry).
package com.pax.dal.entity;

public enum ETermInfoKey {
    MODEL
}
