/*
 * Holds mutable byte totals for one endpoint; overallSize sums the four byte fields.
 */
package com.melbetix.storyouspay.api.eventListeners

data class EndpointDataUsage(
    var requestHeaderSize: Long,
    var requestBodySize: Long,
    var responseHeaderSize: Long,
    var responseBodySize: Long,
    var countOfRequests: Long = 1
) {
    val overallSize: Long get() = requestHeaderSize + requestBodySize + responseHeaderSize + responseBodySize

    /**
     * Adds field by field. A per-call record has countOfRequests 1 by default, so each call adds
     * one to the count.
     */
    operator fun plusAssign(other: EndpointDataUsage) {
        this.requestHeaderSize += other.requestHeaderSize
        this.requestBodySize += other.requestBodySize
        this.responseHeaderSize += other.responseHeaderSize
        this.responseBodySize += other.responseBodySize
        this.countOfRequests += other.countOfRequests
    }
}
