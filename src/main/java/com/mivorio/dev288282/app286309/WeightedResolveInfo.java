/*
 * Pairs a ResolveInfo with a mutable weight for an ActivityChooserModel, and orders, compares and
 * hashes by that weight alone.
 */
package com.mivorio.dev288282.app286309;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo implements Comparable
{
	public float weight;
	public final ResolveInfo resolveInfo;
	final ActivityChooserModel owner;

	public WeightedResolveInfo(ActivityChooserModel chooserModel, ResolveInfo resolveInfo)
	{
		this.owner = chooserModel;
		this.resolveInfo = resolveInfo;
	}

	public final int compareTo(Object obj)
	{
		WeightedResolveInfo weightedresolveinfo = (WeightedResolveInfo)obj;
		// Subtracts this weight's bits from the other's, so higher weights sort first. For
		// non-negative floats, bit order matches numeric order, so 2.0 sorts before 1.0.
		return Float.floatToIntBits(weightedresolveinfo.weight) - Float.floatToIntBits(weight);
	}

	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WeightedResolveInfo weightedresolveinfo = (WeightedResolveInfo)obj;
		// Equality ignores resolveInfo and owner, so two entries with the same weight are equal.
		if (Float.floatToIntBits(weight) != Float.floatToIntBits(weightedresolveinfo.weight))
			return false;
		return true;
	}

	public final int hashCode()
	{
		return 31 + Float.floatToIntBits(weight);
	}

	public final String toString()
	{
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("[");
		stringbuilder.append("resolveInfo:").append(resolveInfo.toString());
		// BigDecimal prints the float's exact binary value rather than its short decimal form.
		stringbuilder.append("; weight:").append(new BigDecimal(weight));
		stringbuilder.append("]");
		return stringbuilder.toString();
	}
}
