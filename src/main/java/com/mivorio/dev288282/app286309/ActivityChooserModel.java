package com.mivorio.dev288282.app286309;

/**
 * Owner of WeightedResolveInfo and AppRankSorter, the copies of ActionBarSherlock's chooser
 * internals; no member of it is used (ActionBarSherlock's own class is package-private).
 */
final class ActivityChooserModel {
}
