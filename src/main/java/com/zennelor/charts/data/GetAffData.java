/*
 * Loads affective-detection CSV data for one session and turns it into per-detection chart series
 * in affData. The constructor empties the app cache, then finds matching zip archives under the
 * external-storage Chunks folder and extracts them into that cache. run must be called afterwards
 * with the same Context, because it reads only what the constructor extracted. For six detections,
 * run collects a raw value, a min/max pair and an active flag from rows between a start and an end
 * marker. It then drops mostly-inactive detections from the line chart, clamps pie-chart outliers,
 * smooths and logistic-scales the line series, and logistic-scales the pie series.
 */
package com.zennelor.charts.data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zennelor.utils.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class GetAffData {
    /**
     * Tag passed to Log.e by the constructor and by unZip.
     */
    String tag = "GetAffData";
    /**
     * Held only for callers through getSize and setSize; no other code in the class reads or
     * writes it.
     */
    int size = 0;
	private String SessionID = "";
    /**
     * Start and end markers that bound the rows run keeps. They are set only when markerVersion is
     * "3.0"; otherwise both stay 0, and an end of 0 turns off the sample-index stop check in run.
     */
    int startIndex_Aff = 0;
    int endIndex_Aff = 0;

    /**
     * Steepness of the logistic curve in run: a value one full min-max range above the midpoint
     * scales to 1/(1+e^-5), about 0.993.
     */
    float scaleArgument = 5f;

    /**
     * Output series filled by run and cleared at the start of each run through clearData.
     */
    public AffData affData = new AffData();
    
    /**
     * All loading work happens here. The cache is wiped before any archive is chosen, so files
     * from an earlier session cannot mix into the next run. A session name such as "My Session"
     * becomes the folder key "my-session". Exceptions raised inside the scan are logged rather
     * than thrown, so the cache may be left empty.
     */
    public GetAffData(Context context, String sessionID, String session_name, int startTime, int stopTime, String markerVersion) {
        String folderName = session_name.toLowerCase().replaceAll(" ", "-");
        // deleteCache removes the cache directory itself as well as its contents, which is why
        // myDirCache is recreated with mkdirs before extraction.
        deleteCache(context);
        this.SessionID = sessionID;
        // create path to store file of all session
        File folderContentFilesToUnZip;
        
        // Archives are looked up in MyZennelorApp/Chunks under external storage. The folder is
        // created when missing, so a first launch scans an empty directory instead of one that
        // does not exist.
        File root = Environment.getExternalStorageDirectory();
        String completedUpload = root.getAbsolutePath() + "/MyZennelorApp/Chunks/";
        folderContentFilesToUnZip = new File(completedUpload);
        if (folderContentFilesToUnZip.exists() == false) {
            folderContentFilesToUnZip.mkdirs();
        }
        try {

            String cachePath = context.getCacheDir().getAbsolutePath();

            File myDirCache = new File(cachePath);
            if (myDirCache.exists() == false) {

                myDirCache.mkdirs();
            }
            if (folderContentFilesToUnZip != null) {
                for (File f : folderContentFilesToUnZip.listFiles()) {
                    // Filter session in folder
                    if (markerVersion.equals("3.0")) {
                        if (f.getAbsolutePath().toString().contains(sessionID) && f.getAbsolutePath().toString().contains("affectiv") && f.getAbsolutePath().toString().contains(folderName) && f.getAbsolutePath().toString().contains("_" + startTime + "_" + stopTime)) {
                            this.startIndex_Aff = startTime;
                            this.endIndex_Aff = stopTime;
                            unZip(f.getAbsolutePath(), myDirCache.getAbsolutePath());
                            Log.e(tag, "Unzip file Ver 3");
                        }
                    } else {
                        // Other versions accept every archive whose path contains the session id
                        // and "affectiv", leaving both markers at 0 so run keeps all rows.
                        if (f.getAbsolutePath().toString().contains(sessionID) && f.getAbsolutePath().toString().contains("affectiv")) {
                            unZip(f.getAbsolutePath(), myDirCache.getAbsolutePath());
                            Log.e(tag, "Unzip file Ver 2");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, "Err: " + e.toString());
        }
    }
    
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Opens the archive with zip4j and sets the password from Utilities.encryptArrayZip only when
     * the archive is encrypted. Entries are extracted one by one so that each name can first pass
     * isInsideDirectory. Nothing is extracted when that string is empty, and zip or I/O errors are
     * printed rather than rethrown.
     */
    private void unZip(String path, String destination) {
    	
		String encryption = Utilities.encryptArrayZip();
		if (!encryption.equals("")) {
			ZipFile zipFile;
			try {
				zipFile = new ZipFile(path);
				if (zipFile.isEncrypted()) {
					zipFile.setPassword(encryption);
				}

				File destDir = new File(destination);
				List headers = zipFile.getFileHeaders();
				if (headers != null) {
					for (Object item : headers) {
						FileHeader header = (FileHeader) item;
						// Entries whose resolved path lands outside the cache directory are logged
						// and skipped; the remaining entries still extract.
						if (isInsideDirectory(destDir, header.getFileName())) {
							zipFile.extractFile(header, destination);
						} else {
							Log.e(tag, "Skipping zip entry outside destination: " + header.getFileName());
						}
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

    }

    /**
     * Both paths are made canonical so that "." and ".." segments collapse before comparing. With
     * base /cache, "a/b.csv" gives /cache/a/b.csv and passes, while "../x" gives /x and fails.
     * Appending the separator stops a sibling such as /cache2/x from matching the /cache prefix.
     */
    private static boolean isInsideDirectory(File base, String name) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = new File(base, name).getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    
    /**
     * Any exception from listing or deleting is swallowed, so a failed cleanup does not stop the
     * constructor.
     */
    private static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. The first failed
     * child stops the walk and returns false. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Must run after the constructor, which fills the cache this method reads. Rows from every
     * affectiv CSV in the cache are gathered into rawList for the line chart and pieList for the
     * pie chart. Both are then filtered, scaled and appended to affData.
     */
    public void run(Context context) {

    	// Define variable
        ArrayList<ArrayList<Double>> rawList;
        // pieList holds the same raw values as rawList, each paired with its active flag. Only
        // pieList is outlier-clamped, because its PointObject values are stored separately from
        // the Doubles in rawList.
        ArrayList<ArrayList<PointObject>> pieList;
        // Six triplets start as (-1, 0, 0); the line-chart loop overwrites the first slot of each
        // with the latest scaled value.
        ArrayList<Double> tempValue = new ArrayList<Double>(18);
        // For detection i, the min sits at i*2 and the max at i*2+1.
        ArrayList<Double> scaleFactor= new ArrayList<Double>(12);
        // Six detections with three columns each, in RAW, MIN, MAX order. Position j belongs to
        // detection j/3, so indexList at i*3, i*3+1 and i*3+2 gives the raw, min and max columns
        // of detection i.
        String[] headerList= {"RAW-ENG", "MIN-ENG", "MAX-ENG",
            "RAW-VAL", "MIN-VAL", "MAX-VAL",
            "RAW-MED", "MIN-MED", "MAX-MED",
            "RAW-FRU", "MIN-FRU", "MAX-FRU",
            "RAW-FOC", "MIN-FOC", "MAX-FOC",
            "RAW-EXC", "MIN-EXC", "MAX-EXC"};
        // Column index of each header name, -1 until a header row has been seen.
        ArrayList<Integer> indexList = new ArrayList<Integer>(headerList.length);

        rawList = new ArrayList<ArrayList<Double>>();
        pieList = new ArrayList<ArrayList<PointObject>>();

        for (int j = 0; j < 6; j++) {
            ArrayList<Double> detectionList = new ArrayList<Double>();
            rawList.add(detectionList);
            ArrayList<PointObject> pieDetectionList = new ArrayList<PointObject>();
            pieList.add(pieDetectionList);
            tempValue.add(-1d);
            tempValue.add(0d);
            tempValue.add(0d);
        }

        for (int i = 0; i < 12; i++) {
            scaleFactor.add(0d);

        }

        for (int i = 0; i < headerList.length; i++) {
            indexList.add(-1);

        }

        affData.clearData();

        // readData turns false at the end marker and stays false for all later rows and files.
        // isActiveFlag and isSampleFlag likewise stay set once a row sets them.
        Boolean readData = true;
        Boolean isActiveFlag = false;
        Boolean isSampleFlag = false;

        File dir = new File(context.getCacheDir().getAbsolutePath());
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // Sorted by path so that chunk files are read in name order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getAbsolutePath().contains("affectiv")) {
                    String csvFile = file.getAbsolutePath();
                    BufferedReader br = null;
                    String line = "";
                    String cvsSplitBy = ",";
                    try {

                        br = new BufferedReader(new FileReader(csvFile));
                        while ((line = br.readLine()) != null) {

                            String[] mData = line.split(cvsSplitBy);
                            // A cell containing ACT_ENG at the ninth-from-last position means the
                            // six cells starting there carry per-detection active flags. This
                            // check runs on every row, data rows included.
                            if (mData[mData.length - 9].contains("ACT_ENG")) {
                                isActiveFlag = true;
                            }

                            boolean checkHeader = false;
                            // A row with any cell containing RAW_ENG or RAW-ENG is a header. Each
                            // header name is searched in both dash and underscore form, starting
                            // from column state. The last matching column wins and state moves to
                            // it, so later names are only looked up from there onward. A header
                            // row adds no data.
                            for (int i = 0; i < mData.length; i++) {
                                String data=mData[i];
                                if (data.contains("RAW_ENG") || data.contains("RAW-ENG")) {
                                    checkHeader = true;
                                    int state=0;
                                    for (int j=0;j<headerList.length;j++){
                                        for (int m=state;m < mData.length; m ++ ){
                                            String tmpData=mData[m];
                                            String str = headerList[j];
                                            String str2=str.replace("-", "_");
                                            if (tmpData.contains(str) || tmpData.contains(str2)){
                                                indexList.set(j,m);
                                                state = m;
                                            }
                                        }

                                    }
                                }
                                // SAMPLE_INDEX in any cell switches marker handling to the sample
                                // index in the tenth-from-last column.
                                if (data.contains("SAMPLE_INDEX")) {
                                    isSampleFlag = true;
                                }
                            }
                            if (!checkHeader) {
                                if (isSampleFlag) {
                                    // A row whose sample index numerically equals the start marker
                                    // discards everything collected so far, so the series begins
                                    // at that row. Comparing through Double makes "10.0" equal to
                                    // 10.
                                    if (Double.valueOf(mData[mData.length - 10]).equals(Double.valueOf("" + startIndex_Aff))) {
                                        for (int i = 0; i < 6; i++) {
                                            rawList.get(i).clear();
                                            pieList.get(i).clear();

                                        }
                                    }

                                } else {

                                    // Without a sample index, a row is a start marker when its
                                    // second-from-last cell contains 1001, its third-from-last
                                    // cell does not contain 1, and its last cell equals
                                    // startIndex_Aff.
                                    if (mData[mData.length - 2].contains("1001")) {
                                        if (!mData[mData.length - 3].contains("1")) {
                                            if (Double.valueOf(mData[mData.length - 1]).equals(Double.valueOf("" + startIndex_Aff))) {
                                                for (int i = 0; i < 6; i++) {
                                                    rawList.get(i).clear();
                                                    pieList.get(i).clear();

                                                }
                                            }
                                        } 
                                    } 

                                }

                                // Values are added before the end check below, so the end-marker
                                // row itself is kept.
                                if (readData == true) {
                                    for (int i = 0; i < 6; i++) {
                                        double activeValue = 0;
                                        if (isActiveFlag == false) {
                                            activeValue = -1;
                                        } else {
                                            // When flags are present they are parsed per row;
                                            // otherwise every point gets -1, which the
                                            // inactive-count filter never treats as inactive.
                                            activeValue = Double.valueOf(mData[mData.length - 9 + i]);
                                        }
                                        ArrayList<Double> detectionList = rawList.get(i);
                                        detectionList.add(Double.valueOf(mData[indexList.get(i*3)]));
                                        final PointObject pieObject = new PointObject(Double.valueOf(mData[indexList.get(i*3)]), activeValue);
                                        ArrayList<PointObject> pieDetectionList = pieList.get(i);
                                        pieDetectionList.add(pieObject);

                                            // Min and max are overwritten on every kept row, so
                                            // the later scaling uses the values from the last row
                                            // read.
                                            scaleFactor.set(i*2, Double.valueOf(mData[indexList.get(i*3+1)]));// set min
                                            scaleFactor.set(i*2+1,Double.valueOf(mData[indexList.get(i*3+2)]));// set max
                                        }
                                    
                                }
                                if (isSampleFlag) {

                                    // An end marker of 0 is ignored here, so in sample-index mode
                                    // a non-3.0 session reads to the end of all files.
                                    if (endIndex_Aff != 0 && Double.valueOf(mData[mData.length - 10]).equals(Double.valueOf("" + endIndex_Aff))) {
                                        readData = false;
                                    }
                                } else {

                                    // Marker-cell form of the end check: 1001 in the
                                    // second-from-last cell, 1 in the third-from-last cell, and
                                    // the last cell equal to endIndex_Aff.
                                    if (mData[mData.length - 2].contains("1001")) {
                                        if (mData[mData.length - 3].contains("1")) {
                                            if (Double.valueOf(mData[mData.length - 1]).equals(Double.valueOf("" + endIndex_Aff))) {
                                                readData = false;
                                            }
                                        }
                                    } 
                                }
                            }
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

      
        // A detection with more than 30% of its points flagged 0 loses its line-chart data. For
        // example, 4 zeros among 10 points exceeds 3 and clears rawList, while the pie points
        // remain; an emptied rawList entry is skipped by the line-chart loop.
        for (int i = 0; i < pieList.size(); i++) {
            ArrayList<PointObject> detectionList = pieList.get(i);
            int deactiveCount = 0;
            for (PointObject pointObject : detectionList) {
                if (pointObject.isShow == 0) {
                    deactiveCount++;
                }
            }

            if (deactiveCount > 0.3 * detectionList.size()) {
                ArrayList<Double> rawDetectionList = rawList.get(i);
                rawDetectionList.clear();
                rawList.set(i, rawDetectionList);
            }
        }

        // Two passes clamp each pie value to the median plus or minus three standard deviations.
        // The second pass recomputes both figures after the first pass has pulled in the extremes.
        // With a median of 2 and a deviation of 1, a value of 9 becomes 5. Sorting a copy keeps
        // the original point order intact.
        for (int j = 0; j < 2; j++) {
            for (int i = 0; i < pieList.size(); i++) {
                ArrayList<PointObject> detectionList = pieList.get(i);

                ArrayList<PointObject> filter = new ArrayList<PointObject>(detectionList);
                if (filter.size() == 0) {
                    return;
                }

                Comparator<PointObject> comparator = new Comparator<PointObject>() {
                    public int compare(PointObject c1, PointObject c2) {
                        return c1.value >c2.value ? 1 : c1.value < c2.value ? -1 : 0;
                    }
                };
                Collections.sort(filter, comparator); 
                double median = 0;
                if (filter.size() % 2 == 0) {
                    median = ((double) filter.get(filter.size() / 2).value + (double) filter.get(filter.size() / 2 - 1).value) / 2;

                } else {
                    median = (double) filter.get(filter.size() / 2).value;
                }

                // replaceing outliers
                double sum = 0.0;
                double sd = 0.0;
                for (int k = 0; k < filter.size(); k++) {
                    sum += filter.get(k).value;
                }

                // get mean
                double mean = sum / filter.size();

                // get standard deviation
                double sum2 = 0.0;
                for (int k = 0; k < filter.size(); k++) {
                    sum2 += Math.pow(mean - filter.get(k).value, 2);
                }

                // Population deviation: the sum of squares is divided by the count, not by the
                // count minus one.
                sd = Math.sqrt(sum2 / filter.size());

                double sd3 = sd * 3;
                for (int k = 0; k < detectionList.size(); k++) {
                    PointObject object = detectionList.get(k);
                    // PointObject is changed in place, so the following set calls only store the
                    // same objects back.
                    object.value = Math.max(median - sd3, Math.min(median + sd3, object.value));
                    detectionList.set(k, object);

                }
                pieList.set(i, detectionList);
            }
        }


        // for line chart
        for (int i = 0; i < rawList.size(); i++) {
            ArrayList<Double> detectionList = rawList.get(i);
            ArrayList<Double> tempData = new ArrayList<Double>();

            if (0 == detectionList.size()) {
                continue;
            }
            // The window is the sample count divided by 32, truncated, with a minimum of 1: 100
            // samples give 3, and any count under 64 gives 1.
            double n_data_full = rawList.get(i).size();
            double timeWindow=1;
            int window_length = (int) (Math.max(1, n_data_full / timeWindow / 32));

            // Both edges are padded with mirrored samples so that smoothing covers the first and
            // last points. For window 3 and 100 samples, indices 2 and 1 go in front and 98 and 97
            // at the end, giving 104 values.
            for (int k = window_length - 1; k > 0; k--) {

                tempData.add(detectionList.get(k));
            }

            tempData.addAll(detectionList);
            for (int k = -2; k > -window_length - 1; k--) {

                tempData.add(detectionList.get(detectionList.size() + k)); 
            }

            detectionList = tempData;

            //---- simple moving average
            detectionList = my_filt(detectionList, window_length);
            // Each my_filt pass shortens the list by window minus 1 and reverses it, so two passes
            // restore the original length and order: 104 values become 102, then 100.
            detectionList = my_filt(detectionList, window_length);

            double countSample = 0;
            int numberSample = 0;
            double isHidden = 0;
            // Logistic scaling is centred on the midpoint of the last min and max, with the range
            // as the unit. With min 0 and max 1, a value of 0.5 maps to 0.5 and 1 maps to about
            // 0.924. A zero range with a value exactly at the midpoint gives 0/0, which is the NaN
            // case below.
            double avescale = (double) ((scaleFactor.get(i*2+1) + scaleFactor.get(i*2)) / 2.0);
            double rangescale = (double) (scaleFactor.get(i*2+1) - scaleFactor.get(i*2));

            for (int k = 0; k < detectionList.size(); k++) {
                if (k == 0) {
                    double temp = detectionList.get(k);
                }
                //-- Scale
                double scaleValue = (double) (1 / (1 + Math.exp(-1 * scaleArgument * ((double) detectionList.get(k) - avescale) / rangescale)));
                numberSample++;
                countSample += scaleValue;
                isHidden++;

                tempValue.set(i*3, scaleValue);
            

                // The counters reset after every sample, so each smoothed sample adds exactly one
                // scaled value to its detection's series, or 0 when that value is NaN.
                switch (i) {
                    case 0:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            if (isHidden < 0.3 * numberSample) {
                                affData.addValue(AffData.listRawEngagement, -1);
                            } else {
                                affData.addValue(AffData.listRawEngagement, ((float) countSample / numberSample));

                            }

                        } else {
                            affData.addValue(AffData.listRawEngagement, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        isHidden = 0;
                        break;
                    case 1:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            if (isHidden < 0.3 * numberSample) {
                                affData.addValue(AffData.listRawInterest, -1);
                            } else {
                                affData.addValue(AffData.listRawInterest, ((float) countSample / numberSample));

                            }

                        } else {
                            affData.addValue(AffData.listRawInterest, 0);

                        }

                        countSample = 0;
                        numberSample = 0;
                        isHidden = 0;
                        break;
                    case 2:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            if (isHidden < 0.3 * numberSample) {
                                affData.addValue(AffData.listRawRelaxation, -1);
                            } else {

                                affData.addValue(AffData.listRawRelaxation, ((float) countSample / numberSample));

                            }
                        } else {
                            affData.addValue(AffData.listRawRelaxation, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        isHidden = 0;
                        break;
                    case 3:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            if (isHidden < 0.3 * numberSample) {
                                affData.addValue(AffData.listRawStress, -1);
                            } else {
                                affData.addValue(AffData.listRawStress, ((float) countSample / numberSample));

                            }
                        } else {

                            affData.addValue(AffData.listRawStress, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        isHidden = 0;
                        break;
                    case 4:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            if (isHidden < 0.3 * numberSample) {
                                affData.addValue(AffData.listRawFocus, -1);
                            } else {
                                affData.addValue(AffData.listRawFocus, ((float) countSample / numberSample));

                            }
                        } else {
                            affData.addValue(AffData.listRawFocus, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        isHidden = 0;
                        break;
                    case 5:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            if (isHidden < 0.3 * numberSample) {
                                affData.addValue(AffData.listRawExcitement, -1);
                            } else {
                                affData.addValue(AffData.listRawExcitement, ((float) countSample / numberSample));

                            }
                        } else {
                            affData.addValue(AffData.listRawExcitement, 0);
                        }
                        countSample = 0;
                        numberSample = 0;
                        isHidden = 0;
                        break;
                    default:
                        break;
                }
            }

        }

        for (int i = 0; i < rawList.size(); i++) {
            if (tempValue.get(i*3+2) == 1) {
                switch (i) {
                    case 0:
                        AffData.listRawEngagement.clear();
                        break;
                    case 1:
                        AffData.listRawInterest.clear();
                        break;
                    case 2:
                        AffData.listRawRelaxation.clear();
                        break;
                    case 3:
                        AffData.listRawStress.clear();
                        break;
                    case 4:
                        AffData.listRawFocus.clear();
                        break;
                    case 5:
                        AffData.listRawExcitement.clear();
                        break;
                    default:
                        break;
                }
            }
        }

        // for pie chart
        for (int i = 0; i < pieList.size(); i++) {

            // Pie series use the clamped, unsmoothed values with the same logistic scaling as the
            // line chart, adding one value per point and 0 for NaN.
            ArrayList<PointObject> detectionList = pieList.get(i);
            double countSample = 0;
            int numberSample = 0;
            double avescale = (double) ((scaleFactor.get(i*2+1) + scaleFactor.get(i*2)) / 2.0);
            double rangescale = (double) (scaleFactor.get(i*2+1) - scaleFactor.get(i*2));
            for (int k = 0; k < detectionList.size(); k++) {

                //-- Scale
                double scaleValue = (double) (1 / (1 + Math.exp(-1 * scaleArgument * (detectionList.get(k).value - avescale) / rangescale)));
                numberSample++;
                countSample += scaleValue;
                switch (i) {
                    case 0:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            affData.addValue(AffData.listRawEngagementPieChart, ((float) countSample / numberSample));
                        } else {
                            affData.addValue(AffData.listRawEngagementPieChart, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        break;
                    case 1:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            affData.addValue(AffData.listRawInterestPieChart, ((float) countSample / numberSample));
                        } else {
                            affData.addValue(AffData.listRawInterestPieChart, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        break;
                    case 2:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            affData.addValue(AffData.listRawRelaxationPieChart, ((float) countSample / numberSample));
                        } else {
                            affData.addValue(AffData.listRawRelaxationPieChart, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        break;
                    case 3:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            affData.addValue(AffData.listRawStressPieChart, ((float) countSample / numberSample));
                        } else {
                            affData.addValue(AffData.listRawStressPieChart, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        break;
                    case 4:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            affData.addValue(AffData.listRawFocusPieChart, ((float) countSample / numberSample));
                        } else {
                            affData.addValue(AffData.listRawFocusPieChart, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        break;
                    case 5:
                        if (!Double.isNaN(((float) countSample / numberSample))) {
                            affData.addValue(AffData.listRawExcitementPieChart, ((float) countSample / numberSample));
                        } else {
                            affData.addValue(AffData.listRawExcitementPieChart, 0);

                        }
                        countSample = 0;
                        numberSample = 0;
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public void listCacheFile(Context context) {
        File dir = new File(context.getCacheDir().getAbsolutePath());
        if (dir.exists()) {
            for (File file : dir.listFiles()) {

            }
        }
    }


    // moving average over win_length samples, returned in reverse order
    public ArrayList<Double> my_filt(ArrayList<Double> arr, int win_length) {
        // Produces length - win_length + 1 means, each over the window ending just before index i;
        // a list shorter than the window yields an empty result. For example, [1,2,3,4] with
        // window 2 gives [3.5,2.5,1.5]. Sums accumulate in a float before being widened back to
        // double.
        int length = arr.size();
        ArrayList<Double> result = new ArrayList<Double>();
        float a;
        for (int i = win_length; i < length + 1; i++) {
            a = 0;
            for (int j = i - win_length; j < i; j++) {
                a += arr.get(j);
            }
            result.add((double) (a / win_length));
        }
        Collections.reverse(result);// reverse array

        return result;
    }

}
