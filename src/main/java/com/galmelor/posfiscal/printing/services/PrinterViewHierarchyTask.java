/*
 * Runnable that does one of two unrelated jobs picked by taskId, reusing five untyped fields whose
 * meaning depends on that choice. Id 0 prints part of a job through
 * PrinterService.printPartInBackground. Any other id builds a Sentry view hierarchy from a root
 * View, publishes it through an AtomicReference and releases a waiting thread through a
 * CountDownLatch. Callers must store objects of the types each branch casts to, or run fails with
 * ClassCastException.
 */
package com.galmelor.posfiscal.printing.services;

import android.view.View;

import com.galmelor.posfiscal.POSFiscalApp;
import com.galmelor.posfiscal.db.beans.base.Printer;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.ViewHierarchyEventProcessor;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;
import printing.PaperSize;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class PrinterViewHierarchyTask implements Runnable {
    public final Object target;
    public final Object source;
    public final List list;
    public final Object marker;
    public final Object callback;
    public final int taskId;

    public PrinterViewHierarchyTask(Object target, Object source, List list, Object marker, Object callback, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.source = source;
        this.list = list;
        this.marker = marker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Example: taskId 0 casts target to Printer, source to POSFiscalApp, marker to UUID and
        // callback to PaperSize; taskId 1 and taskId 5 both take the view hierarchy branch.
        switch (this.taskId) {
            case 0:
                PrinterService.printPartInBackground((Printer) this.target, (POSFiscalApp) this.source, this.list, (UUID) this.marker, (PaperSize) this.callback);
                return;
            default:
                AtomicReference atomicReference = (AtomicReference) this.target;
                View view = (View) this.source;
                List list = this.list;
                CountDownLatch countDownLatch = (CountDownLatch) this.marker;
                try {
                    ArrayList windows = new ArrayList<>(1);
                    ViewHierarchy viewHierarchy = new ViewHierarchy("android_view_system", windows);
                    ViewHierarchyNode mainEntry = ViewHierarchyEventProcessor.viewToNode(view);
                    // The root node goes into windows before addChildren walks the view tree under
                    // it, so the hierarchy always has exactly one window.
                    windows.add(mainEntry);
                    ViewHierarchyEventProcessor.addChildren(view, mainEntry, list);
                    // The result is set before countDown, so a thread woken by the latch sees it;
                    // if any step throws, neither happens, the error is only logged and the latch
                    // is not counted down by this task.
                    atomicReference.set(viewHierarchy);
                    countDownLatch.countDown();
                } catch (Throwable th) {
                    ((ILogger) this.callback).log(SentryLevel.ERROR, "Failed to process view hierarchy.", th);
                }
                return;
        }
    }
}
