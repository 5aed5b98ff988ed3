// Stand-in for com.pax.dal.entity.ScanResult (PAX SDK; not served by any registry).
package com.pax.dal.entity;

public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
