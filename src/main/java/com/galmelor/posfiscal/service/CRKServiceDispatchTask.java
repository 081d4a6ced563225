/*
 * Runnable that dispatches to one of eight static CRKService operations by taskId, so one class
 * can stand for many posted or scheduled jobs on the same service. Ids 0 to 6 each map to one run
 * method, and every other id, including negatives, starts the HTTP server asynchronously.
 */
package com.galmelor.posfiscal.service;

public final class CRKServiceDispatchTask implements Runnable {
    public final int taskId;
    public final CRKService service;

    public CRKServiceDispatchTask(CRKService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        CRKService service = this.service;
        switch (taskId) {
            case 0:
                CRKService.runCheckCRK(service);
                return;
            case 1:
                CRKService.runPushCRK(service);
                return;
            case 2:
                CRKService.runCheckSecurity(service);
                return;
            case 3:
                CRKService.runPushDataBackup(service);
                return;
            case 4:
                CRKService.runCheckConfig(service);
                return;
            case 5:
                CRKService.runCheckEventHubSasToken(service);
                return;
            case 6:
                CRKService.runCheckCurrencyChange(service);
                return;
            default:
                // Example: taskId 7 and taskId -1 both land here.
                CRKService.startServerHttpAsync(service);
                return;
        }
    }
}
