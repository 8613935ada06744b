// Stand-in for the marketing-cloud SDK's task base (the SDK is not served): a Runnable that runs
// execute() on a thread named after the task's key.
package com.salesforce.marketingcloud.tasks;

import com.salesforce.marketingcloud.util.SdkUtils;

public abstract class NamedRunnable implements Runnable {
    private final String name;

    public NamedRunnable(String key, Object... args) {
        name = String.format(SdkUtils.LOCALE, key, args);
    }

    public abstract void execute();

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }
}
