/*
 * Decides whether an analysis-provider feature can be used by comparing the server version and the
 * extension version against that feature's minimums. initialize creates the single instance under
 * double-checked locking. Its constructor fetches both current versions through TWXServiceCaller
 * and fills the static feature map. isSupported reads only this static state, so initialize must
 * complete first. A feature that is absent from the map reports false.
 */
package com.lorlevik.thingworxconnector.utils.versioning;

import com.lorlevik.ap.IAnalysisProviderConfig.AnalysisProviderFeature;
import com.lorlevik.thingworxconnector.utils.servercalls.TWXServiceCaller;
import com.sm.javax.utilx.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class AnalysisProviderFeatures {

   private static Object lock = new Object();
   private static AnalysisProviderFeatures INSTANCE = null;
   private static BrilabexVersion TWX_SERVER_VERSION;
   private static AnalysisProviderVersion ANALYSIS_PROVIDER_EXTN_VERSION;
   /**
    * Maps each feature to its minimum server version (_1) and its minimum extension version (_2);
    * only UPLOAD_REPLAY_RESULTS is registered.
    */
   private static Map<AnalysisProviderFeature, Tuple2<BrilabexVersion, AnalysisProviderVersion>> featuresMap = new HashMap<AnalysisProviderFeature, Tuple2<BrilabexVersion, AnalysisProviderVersion>>();

   public static AnalysisProviderFeatures initialize() throws Exception {

      if (INSTANCE == null) {
         synchronized (lock) {
            if (INSTANCE == null) {
               INSTANCE = new AnalysisProviderFeatures();
            }
         }
      }
      return INSTANCE;
   }
   
   public static boolean isSupported(AnalysisProviderFeature feature) {
      boolean result = false ;
      if (featuresMap.containsKey(feature)) {
         Tuple2<BrilabexVersion, AnalysisProviderVersion> featureSupportedVersion = featuresMap.get(feature);
         BrilabexVersion minSupportedTWXVersion = featureSupportedVersion._1 ;
         AnalysisProviderVersion minSupportedAPVersion = featureSupportedVersion._2 ;

         // Both minimums must be met: with the server at or above TWX_8_1 but the extension
         // ordered below AP_8_1, the result stays false.
         if ((TWX_SERVER_VERSION.compareTo(minSupportedTWXVersion) >= 0) && (ANALYSIS_PROVIDER_EXTN_VERSION.compareTo(minSupportedAPVersion)>=0)) {
            result = true ;
         }
      }
      return result ;
   }
   
   private AnalysisProviderFeatures() throws Exception {
      // If either call throws, INSTANCE stays null and the exception leaves initialize, so a later
      // call to initialize tries again.
      TWX_SERVER_VERSION = TWXServiceCaller.getBrilabexVersion() ;
      ANALYSIS_PROVIDER_EXTN_VERSION = TWXServiceCaller.getAnalysisProviderVersion() ;
      initializeFeaturesMap();
   }
   
   private void initializeFeaturesMap() throws Exception {
      featuresMap.put(AnalysisProviderFeature.UPLOAD_REPLAY_RESULTS, new Tuple2<BrilabexVersion, AnalysisProviderVersion>(BrilabexVersion.TWX_8_1, AnalysisProviderVersion.AP_8_1 ));
   }

}
