/*
 * Stand-in for the dbt SDK's AudioLocationCallback: the outcome of a Dbt request, called on the main thread.
 */
package dbt.callback;

import java.util.List;

import dbt.model.AudioLocation;

public interface AudioLocationCallback {
    void success(List<AudioLocation> audioLocations);

    void failure(Exception e);
}
