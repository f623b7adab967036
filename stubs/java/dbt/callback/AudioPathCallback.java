/*
 * Stand-in for the dbt SDK's AudioPathCallback: the outcome of a Dbt request, called on the main thread.
 */
package dbt.callback;

import java.util.List;

import dbt.model.AudioPath;

public interface AudioPathCallback {
    void success(List<AudioPath> audioPaths);

    void failure(Exception e);
}
