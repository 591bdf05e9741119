/*
 * Schedules and runs a background job whose only work is to start PersonalPlacesUpdateService once
 * the device is connected. The service calls scheduleJob after an offline or failed run, and
 * PersonalPlacesJobCreator rebuilds this class from the same tag string, so the two must stay
 * equal.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import unnamed.AppLogger;
import unnamed.NetworkUtils;

class UpdatePersonalPlacesJob extends Job {

    /**
     * The window spans 1 ms to 2 days (172,800,000 ms); with requirements enforced the job waits
     * for a connection, and setUpdateCurrent keeps at most one pending request for this tag.
     */
    static void scheduleJob() {
        new JobRequest.Builder("UpdatePersonalPlacesJob")
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExecutionWindow(TimeUnit.MILLISECONDS.toMillis(1L), TimeUnit.DAYS.toMillis(2L))
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @Override
    protected Result onRunJob(Params params) {
        // The connection is checked again because it can drop between scheduling and running;
        // RESCHEDULE asks the job library to try later.
        if (!NetworkUtils.isConnected(this.getContext())) {
            AppLogger.info("Network not connected, Re-schedule task");
            return Result.RESCHEDULE;
        }

        Context context = this.getContext();
        context.startService(new Intent(context, PersonalPlacesUpdateService.class));
        return Result.SUCCESS;
    }
}
