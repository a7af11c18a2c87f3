/*
 * Parses the query after the first '?' into a name-to-value map, or returns null when there is
 * none.
 */
package com.jallenex.audiotool.utils;

import java.util.HashMap;
import java.util.Map;

public class URL {
  public static Map<String, String> getHttpProperties(String url){
    String[] httpProperties = url.split("\\?");
    if (httpProperties.length > 1){
      String[] values = httpProperties[1].split("\\&");
      Map<String, String> mapValue = new HashMap<>();
      for (String value : values) {
        if (value.indexOf("=") >= 0){

          // Splits at the first '=' only, so "a=b=c" maps a to "b=c". A later duplicate name
          // overwrites an earlier one.
          String[] items = value.split("\\=", 2);
          mapValue.put(items[0], items.length > 1 ? items[1] : "");
        }
      }
      return mapValue;
    }

    return null;
  }
}
