package com.android.pushlib.models.Dialog;

/**
 * On service crashes, Just close the service
 */
final class ServiceCrashHandler implements Thread.UncaughtExceptionHandler {

    private BaseDialogService service;

    /**
     * The Base Service to handle exceptions on it.
     *
     * @param baseDialogService instance
     */
    ServiceCrashHandler(BaseDialogService baseDialogService) {
        this.service = baseDialogService;
    }

    @Override
    public final void uncaughtException(Thread th, Throwable e) {
        // Removes the windows and stops the service; the exception is neither logged nor rethrown.
        this.service.finishService();
    }
}
