package com.mivorio.dev288282.app286309;

import android.content.ContentResolver;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class EntryValues
{
   boolean keepRaw;
   ContentResolver resolver;
   long fetchTime;
   String fetchedDate;
   String title;
   String guid;
   String encoded;
   String link;
   String mediaLink;
   String thumbnail;
   String description;
   String content;
   String pubDate;
   String updated;
   String channelImage;
   boolean fullFetch;
   boolean active;
   boolean hasDate;
   private String baseUrl;
   private String feedBase;

   EntryValues(ContentResolver resolver, long fetchTime, boolean keep, boolean fetch)
   {
      this.fullFetch = false;
      this.keepRaw = keep;
      this.resolver = resolver;
      this.fetchTime = fetchTime;
      this.fullFetch = fetch;
      this.fetchedDate = "";
      this.fetchedDate = DateUtil.currentDate();
      final String message = "Setting mFetchedDate: " + this.fetchedDate;
      this.reset();
      this.feedBase = "";
      this.channelImage = "";
   }

   public final void reset()
   {
      this.title = "";
      this.guid = "";
      this.link = "";
      this.mediaLink = "";
      this.thumbnail = "";
      this.description = "";
      this.content = "";
      this.pubDate = this.fetchedDate;
      this.updated = "";
      this.encoded = "";
      this.baseUrl = "";
      this.active = true;
      this.hasDate = false;
   }

   public final void setField(String key, String value)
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
               if (!this.baseUrl.equals("") && key.indexOf("http://") == -1)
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
               if (!this.baseUrl.equals("") && key.indexOf("http://") == -1)
               {
                  this.mediaLink = this.baseUrl + "/" + key;
               }
               else
               {
                  this.mediaLink = key;
               }
            }

            this.mediaLink = this.mediaLink.replaceAll("\u0000", "");
            key = "RSSFeed.Entries.MEDIA_LINK: " + this.mediaLink;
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
            this.thumbnail = value;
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
            this.channelImage = value;
         }
      }
   }

   final boolean findThumbnail(String html)
   {
      boolean found = false;
      if (this.thumbnail == null || this.thumbnail.equals(""))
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
               this.thumbnail = image.attr("src");
            }
         }

         if (this.thumbnail != null && !this.thumbnail.equals(""))
         {
            found = true;
         }
      }

      return found;
   }
}
