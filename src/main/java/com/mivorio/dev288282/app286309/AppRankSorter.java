/*
 * Ranks a list of WeightedResolveInfo entries by recent usage. onResult zeroes each entry's weight
 * and indexes the entries by package name. It then walks the usage list from its end, adding each
 * matching usage's weight times a factor that shrinks by 5% after every match. Finally it sorts
 * the list in place by the entries' natural order.
 */
package com.mivorio.dev288282.app286309;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AppRankSorter implements ListPairCallback
{
   final ActivityChooserModel owner;
   private final Map scores;

   private AppRankSorter(ActivityChooserModel owner)
   {
      this.owner = owner;
      this.scores = new HashMap();
   }

   AppRankSorter(ActivityChooserModel owner, byte unused)
   {
      this(owner);
   }

   @Override
   public final void onResult(List appList, List usageList)
   {
      Map scoreMap = this.scores;
      // The map is reused between calls, so it is cleared first. If two entries share a package
      // name, the later one wins.
      scoreMap.clear();

      Iterator iterator = appList.iterator();
      while (iterator.hasNext())
      {
         WeightedResolveInfo info = (WeightedResolveInfo) iterator.next();
         info.weight = 0.0F;
         scoreMap.put(info.resolveInfo.activityInfo.packageName, info);
      }

      // Entries near the end of the usage list weigh the most
      float weight = 1.0F;

      for (int index = usageList.size() - 1; index >= 0; --index)
      {
         AppUsage usage = (AppUsage) usageList.get(index);
         WeightedResolveInfo info = (WeightedResolveInfo) scoreMap.get(usage.component.getPackageName());
         if (null != info)
         {
            info.weight += usage.weight * weight;
            // The factor shrinks only after a match, so unmatched usages don't age later ones.
            // Three matches get factors 1, 0.95 and 0.9025.
            weight *= 0.95F;
         }
      }

      Collections.sort(appList);
   }
}
