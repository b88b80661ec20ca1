/*
 * Callback that receives the EpisodeItem of a tapped list row.
 */
package app.adapter;

import app.model.EpisodeItem;

public interface ItemClickListener {
    void onItemClick(EpisodeItem item);
}
