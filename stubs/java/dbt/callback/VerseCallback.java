/*
 * Stand-in for the dbt SDK's VerseCallback: the outcome of a Dbt request, called on the main thread.
 */
package dbt.callback;

import java.util.List;

import dbt.model.Verse;

public interface VerseCallback {
    void success(List<Verse> verses);

    void failure(Exception e);
}
