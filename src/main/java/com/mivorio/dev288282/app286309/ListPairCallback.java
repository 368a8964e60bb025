/*
 * Callback that receives two lists together in one onResult call.
 */
package com.mivorio.dev288282.app286309;

import java.util.List;

public abstract interface ListPairCallback
{
  public abstract void onResult(List first, List second);
}
