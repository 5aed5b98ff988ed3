/*
 * Linked-list node holding an object, the next node and an index.
 */
package com.melbetix.ksoap2.serialization;

class FwdRef {
    Object obj;
    FwdRef next;
    int index;
}
