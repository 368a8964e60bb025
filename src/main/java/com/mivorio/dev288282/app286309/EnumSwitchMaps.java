/*
 * Lookup tables that map each enum constant's ordinal to a small case number, for switching on
 * PlaylistStatus, PlaybackState and RepeatMode values. Each assignment sits in its own try that
 * swallows NoSuchFieldError, so a constant missing at run time leaves its slot at 0 rather than
 * failing class initialization.
 */
package com.mivorio.dev288282.app286309;

final class EnumSwitchMaps
{
   /**
    * Each array is sized to its enum's values().length so every ordinal has a slot. Any constant
    * not listed keeps 0, which matches no case.
    */
   static final int[] ERROR_TYPE_MAP = new int[PlaylistStatus.values().length];
   static final int[] PLAYER_STATE_MAP;
   static final int[] REPEAT_MODE_MAP;
   
   static
   {
      try
      {
         // For example, ERROR_SAVING's ordinal slot holds 1, ERROR_LOADING's holds 2 and
         // ERROR_EXPANDING's holds 3.
         ERROR_TYPE_MAP[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         ERROR_TYPE_MAP[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         ERROR_TYPE_MAP[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored) {}
      
      PLAYER_STATE_MAP = new int[PlaybackState.values().length];
      
      try
      {
         PLAYER_STATE_MAP[PlaybackState.Preparing.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         PLAYER_STATE_MAP[PlaybackState.Stopped.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         PLAYER_STATE_MAP[PlaybackState.Playing.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         PLAYER_STATE_MAP[PlaybackState.Paused.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored) {}
      
      REPEAT_MODE_MAP = new int[RepeatMode.values().length];
      
      try
      {
         REPEAT_MODE_MAP[RepeatMode.OFF.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         REPEAT_MODE_MAP[RepeatMode.ONE_TRACK.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored) {}
      
      try
      {
         REPEAT_MODE_MAP[RepeatMode.ALL_TRACKS.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored) {}
   }
}
