/*
 * Callback contract for sending a bridge call's result back to page script.
 */
package com.zennomex.hrms.bridge;

public interface IBridge {
    void success(String args);

    void error(String args);

    void toJS(String function, String args);
}
