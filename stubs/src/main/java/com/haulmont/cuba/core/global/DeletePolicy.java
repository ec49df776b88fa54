/* Stand-in for the CUBA platform, which no reachable registry serves: the delete policies that the entities name. */
package com.haulmont.cuba.core.global;

public enum DeletePolicy {
    CASCADE
}
