package com.talnodor.snapy.windows;

import android.os.Binder;

/**
 * The Binder that NotificationService.onBind returns; it hands out the service.
 */
class NotificationServiceBinder extends Binder {

    final NotificationService service;

    NotificationServiceBinder(NotificationService service) {
        this.service = service;
    }

    NotificationService getService() {
        return service;
    }
}
