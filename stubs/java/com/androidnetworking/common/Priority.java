// Stand-in for Fast Android Networking's Priority (see com.androidnetworking.AndroidNetworking): the priority
// a request's worker thread runs at.
package com.androidnetworking.common;

public enum Priority {
    HIGH(Thread.MAX_PRIORITY - 1);

    final int threadPriority;

    Priority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
