/*
 * Turns a job tag into a new job instance; the cases must match the tags the two jobs schedule
 * with, and any other tag returns null, meaning this creator does not handle it.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class PersonalPlacesJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "UpdatePersonalPlacesJob":
                return new UpdatePersonalPlacesJob();

            case "DeletePersonalPlacesJob":
                return new DeletePersonalPlacesJob();

            default:
                return null;
        }
    }
}
