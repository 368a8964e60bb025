package com.mivorio.dev288282.app286309;

import android.content.ContentResolver;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class EntryValues
{
   boolean loadThumbnails;
   ContentResolver resolver;
   long channelId;
   String lastUpdate;
   String title;
   String guid;
   String encoded;
   String link;
   String mediaLink;
   String thumb;
   String description;
   String content;
   String pubDate;
   String updated;
   String fallbackThumb;
   boolean findLargerImage;
   boolean valid;
   boolean hasDate;
   private String baseUrl;
   private String feedBase;

   EntryValues(ContentResolver resolver, long channelId, boolean loadThumbnails, boolean findLargerImage)
   {
      this.findLargerImage = false;
      this.loadThumbnails = loadThumbnails;
      this.resolver = resolver;
      this.channelId = channelId;
      this.findLargerImage = findLargerImage;
      this.lastUpdate = "";
      this.lastUpdate = DateUtil.currentDate();
      this.discard();
      this.feedBase = "";
      this.fallbackThumb = "";
   }

   public final void discard()
   {
      this.title = "";
      this.guid = "";
      this.link = "";
      this.mediaLink = "";
      this.thumb = "";
      this.description = "";
      this.content = "";
      this.pubDate = this.lastUpdate;
      this.updated = "";
      this.encoded = "";
      this.baseUrl = "";
      this.valid = true;
      this.hasDate = false;
   }

   public final void put(String key, String value)
   {
      if (key == "title")
      {
         this.title = value;
      }
      else
      {
         if (key == "guid")
         {
            this.guid = value;
            return;
         }

         if (key == "link")
         {
            key = value;
            if (value.startsWith("/"))
            {
               key = value.substring(1);
            }

            if (key != null)
            {
               if (!this.baseUrl.equals("") && key.indexOf("http://") == -1 && key.indexOf("https://") == -1)
               {
                  this.link = this.baseUrl + "/" + key;
               }
               else
               {
                  this.link = key;
               }
            }

            this.link = this.link.replaceAll("\u0000", "");
            this.link = this.link.trim();
            return;
         }

         if (key == "media_link")
         {
            key = value;
            if (value.startsWith("/"))
            {
               key = value.substring(1);
            }

            if (key != null)
            {
               if (!this.baseUrl.equals("") && key.indexOf("http://") == -1 && key.indexOf("https://") == -1)
               {
                  this.mediaLink = this.baseUrl + "/" + key;
               }
               else
               {
                  this.mediaLink = key;
               }
            }

            this.mediaLink = this.mediaLink.replaceAll("\u0000", "");
            return;
         }

         if (key == "description")
         {
            if (!this.description.equals(""))
            {
               this.description += " ";
            }

            this.description += value;
            return;
         }

         if (key == "content")
         {
            if (!this.content.equals(""))
            {
               this.content += " ";
            }

            this.content += value;
            return;
         }

         if (key == "pubdate")
         {
            this.hasDate = true;
            this.pubDate = DateUtil.formatDisplayDate(value);
            return;
         }

         if (key == "updated")
         {
            this.hasDate = true;
            this.updated = DateUtil.formatDisplayDate(value);
            return;
         }

         if (key == "thumb")
         {
            this.thumb = value;
            return;
         }

         if (key == "encoded")
         {
            this.encoded = value;
            return;
         }

         if (key == "xmlbase")
         {
            key = value;
            if (value.startsWith("/"))
            {
               key = value.substring(1);
            }

            value = key;
            if (key.endsWith("/"))
            {
               value = key.substring(0, key.length() - 1);
            }

            if (this.baseUrl.equals(""))
            {
               if (!this.feedBase.equals(""))
               {
                  this.baseUrl = this.feedBase + "/" + value;
                  return;
               }

               this.baseUrl = value;
               return;
            }

            this.baseUrl = this.baseUrl + "/" + value;
            return;
         }

         if (key == "feed_xmlbase")
         {
            // A last path segment containing a dot is taken for a file name and dropped
            int lastSlash = value.lastIndexOf("/");
            key = value;
            if (lastSlash != -1)
            {
               key = value;
               if (value.indexOf(".", lastSlash) != -1)
               {
                  key = value.substring(0, lastSlash);
               }
            }

            value = key;
            if (key.endsWith("/"))
            {
               value = key.substring(0, key.length() - 1);
            }

            this.feedBase = value;
            return;
         }

         if (key == "channel_image")
         {
            this.fallbackThumb = value;
         }
      }
   }

   final boolean containsImage(String html)
   {
      boolean found = false;
      if (this.thumb == null || this.thumb.equals(""))
      {
         Document document = Jsoup.parse(html);
         if (document == null)
         {
            document = Jsoup.parseBodyFragment(html);
         }

         if (document != null)
         {
            Element image = document.select("img").first();
            if (image != null)
            {
               this.thumb = image.attr("src");
            }
         }

         if (this.thumb != null && !this.thumb.equals(""))
         {
            found = true;
         }
      }

      return found;
   }
}
