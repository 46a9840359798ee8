/*
 * Tracks where the next view for a RecyclerView layout pass comes from. getNextScrapView returns
 * the view at anchorPosition, taking it from scrapViews when that list is set and from the
 * recycler otherwise, then moves the anchor along direction.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class ScrapLayoutState {
   public boolean preLayout;
   public int anchorPosition;
   public boolean hasFocus;
   public int direction;
   public int pendingCount;
   public int startAfter;
   public int endBefore;
   public int scrollX;
   public int scrollY;
   public int firstVisiblePosition;
   public int firstVisibleOffset;
   /**
    * When this list is non-null, views come only from it and the recycler is not consulted.
    */
   public List scrapViews;

   /**
    * Moves the anchor to the closest non-removed scrap view on the direction side of it, ignoring
    * skipped; distance is (position - anchor) * direction. Example: with anchor 5, direction 1 and
    * views at 4, 7 and 9, the distances are -1, 2 and 4, so the anchor becomes 7. With no
    * candidate it becomes -1.
    */
   public final void updateAnchorFromView(final View skipped) {
      int count = this.scrapViews.size();
      View closest = null;
      int bestDistance = Integer.MAX_VALUE;

      for(int index = 0; index < count; ++index) {
         View itemView = ((androidx.recyclerview.widget.g)this.scrapViews.get(index)).itemView;
         RecyclerLayoutParams params = (RecyclerLayoutParams)itemView.getLayoutParams();
         if (itemView != skipped) {
            if (!params.viewHolder.isRemoved()) {
               int distance = (params.viewHolder.getLayoutPosition() - this.anchorPosition) * this.direction;
               if (distance >= 0 && distance < bestDistance) {
                  // A distance of 0 is an exact match that nothing can beat, so the scan stops
                  // there.
                  if (distance == 0) {
                     closest = itemView;
                     break;
                  }

                  closest = itemView;
                  bestDistance = distance;
               }
            }
         }
      }

      if (closest == null) {
         this.anchorPosition = -1;
      } else {
         this.anchorPosition = ((RecyclerLayoutParams)closest.getLayoutParams()).viewHolder.getLayoutPosition();
      }
   }

   public final View getNextScrapView(final androidx.recyclerview.widget.f recycler) {
      if (this.scrapViews != null) {
         for(int index = 0; index < this.scrapViews.size(); ++index) {
            View itemView = ((androidx.recyclerview.widget.g)this.scrapViews.get(index)).itemView;
            RecyclerLayoutParams params = (RecyclerLayoutParams)itemView.getLayoutParams();
            if (!params.viewHolder.isRemoved() && this.anchorPosition == params.viewHolder.getLayoutPosition()) {
               // Advancing from the returned view, while skipping it, stops the next call from
               // matching it again.
               this.updateAnchorFromView(itemView);
               return itemView;
            }
         }

         return null;
      } else {
         // The recycler call receives the current anchor, after which the anchor steps by
         // direction, so consecutive calls walk one position at a time.
         View itemView = recycler.k(this.anchorPosition, Long.MAX_VALUE).itemView;
         this.anchorPosition += this.direction;
         return itemView;
      }
   }
}
