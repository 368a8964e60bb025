/*
 * Backs a ViewPager with a Cursor: the page count is the row count, and each page is made by
 * moving the cursor to its row and letting the subclass build a fragment from it.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** One page per cursor row; the subclass builds each page's fragment from its row. */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter
{
	protected final Context context;
	protected final Cursor cursor;

	public CursorPagerAdapter(Context context, FragmentManager fragmentManager, Cursor cursor)
	{
		super(fragmentManager);
		this.context = context;
		this.cursor = cursor;
	}

	public abstract Fragment createFragment(Cursor cursor);

	@Override
	public int getCount()
	{
		// A null cursor gives zero pages instead of failing.
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public Fragment getItem(int position)
	{
		// The shared cursor is moved here, so createFragment should read what it needs from the
		// current row before returning.
		cursor.moveToPosition(position);
		return createFragment(cursor);
	}
}
