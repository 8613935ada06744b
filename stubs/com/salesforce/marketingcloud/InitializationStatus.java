// Stand-in for the marketing-cloud SDK's initialization result (the SDK is not served).
package com.salesforce.marketingcloud;

public final class InitializationStatus {

    public enum Status { SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED }

    private final Status status;
    private final Throwable unrecoverableException;

    InitializationStatus(Status status, Throwable unrecoverableException) {
        this.status = status;
        this.unrecoverableException = unrecoverableException;
    }

    public Status status() {
        return status;
    }

    public Throwable unrecoverableException() {
        return unrecoverableException;
    }

    /** The stand-in runs no location services, so they never fail. */
    public boolean locationsError() {
        return false;
    }

    public int playServicesStatus() {
        return 0;
    }

    public boolean messagingPermissionError() {
        return false;
    }

    @Override
    public String toString() {
        return "InitializationStatus{status=" + status + "}";
    }
}
