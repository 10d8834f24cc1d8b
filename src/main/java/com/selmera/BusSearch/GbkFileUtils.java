package com.selmera.BusSearch;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class GbkFileUtils {
	
    public static File resolveGbkFile(String s, String s1) {
        String as[] = s1.split("/");
        File file = new File(s);
        if(as.length > 1) {
          for(int i = 0; i < -1 + as.length; i++) {
              String s2 = as[i];
              try {
                s2 = new String(s2.getBytes("8859_1"), "GB2312");
              }
              catch(UnsupportedEncodingException unsupportedencodingexception) {
                  unsupportedencodingexception.printStackTrace();
              }
              file = new File(file, s2);
          }

          if(!file.exists())
              file.mkdirs();
          String s3 = as[-1 + as.length];
          try {
              s3 = new String(s3.getBytes("8859_1"), "GB2312");
          }
          catch(UnsupportedEncodingException unsupportedencodingexception1) {
              unsupportedencodingexception1.printStackTrace();
          }
          return new File(file, s3);
        } else {
          return new File(file, s1);
        }
      
    }
    
}
