package net.sylerix.mdml;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * TimeValue is the class of timecode objects used by the Metadata API methods to convert time in the format,
 * "cctte[@ff]" (1 cctte = 100 nanoseconds) to a string representation "hours:minutes:seconds:frames". CCTTE (cctte) is the
 * time value in the file of 100ns units; "ff" is an optional frame rate that defaults to 29.97 frames per second. Each
 * TimeValue instance can be constructed using either a string or a number cctte, with or without frame rate "ff", and
 * getters are used to cast the TimeValue string to an integer, binary, or time value.
 * 
 * @see Marker
 */
public class TimeValue {

    /**
     * Set by a ";" in the timecode or by the constructor flag; it forces 29.97 fps and a modulus
     * of 30.
     */
    private boolean isDropFrame = false;
    
    /**
     * Frame count since zero, counted at the integer modulus and with dropped frame numbers left
     * out.
     */
    private int binary    = 0;
    /**
     * Whole frames per timecode second, the ceiling of the rate: 29.97 gives 30, 23.976 gives 24
     * and 25 stays 25.
     */
    private int modulus   = 30;
    private double rate   = 0.0;
    
    private int hours     = 0;
    private int minutes   = 0;
    private Double seconds = new Double(0);
    private int frames    = 0;
    
    /**
     * Time in 100ns units; 10,000,000 units make one second.
     */
    private long time     = 0;
    
    private static Logger TIMELOGGER = Logger.getLogger(TimeValue.class.getName());
    
    /**
     * Constructor for timecode. 
     * @param timecode - timecode stamp
     */
    public TimeValue(String timecode) {
        this.rate = 29.97;
        this.modulus = 30;
        initString(timecode);
    }
    
    /**
     * Constructor for timecode. 
     * @param timecode - timecode stamp with time or frame rate
     * @param rate - fps
     */
    public TimeValue(String timecode, double rate) {
        if (rate == 0.0) {
            this.rate = 29.97;
            this.modulus = 30;
        } else {
            this.rate = rate;
            this.modulus = (int) Math.ceil(rate);
        }
        
        initString(timecode);
    }
    
    /**
     * Constructor for time. 
     * @param time - 100ns units
     */
    public TimeValue(long time) {
        this.time = time;
        this.rate = 29.97;
        this.modulus = 30;
        
        // With a long time the product stays in floating point; one second (10,000,000) at 29.97
        // rounds to 30 frames.
        this.binary = (int) Math.round(time * rate / 10000000);
        
        initBinary();
    }
    
    /**
     * Constructor for time. 
     * @param time - 100ns units
     * @param rate - fps
     * @param isDropFrame - drop frame timecode
     */
    public TimeValue(long time, double rate, boolean isDropFrame) {
        this.time = time;
        if (rate == 0.0) {
            this.rate = 29.97;
            this.modulus = 30;
        } else {
            this.rate = rate;
            this.modulus = (int) Math.ceil(rate);
        }
        
        this.isDropFrame = isDropFrame;
        // Drop frame overrides any rate that was passed in, because the drop counting in
        // initBinary assumes 30 frames per timecode second.
        if (isDropFrame) {
            this.rate = 29.97;
            this.modulus = 30;
        }
        
        this.binary = (int) Math.round(time * this.rate / 10000000);
        
        initBinary();
    }
    
    /**
     * Constructor for binary. 
     * @param binary - frame count
     */
    public TimeValue(int binary) {   
        this.binary = binary;
        this.rate = 29.97;
        this.modulus = 30;
        
        this.time = Math.round(binary * 10000000l / this.rate);
        
        initBinary();
    }
    
    /**
     * Constructor for binary. 
     * @param binary - frame count
     * @param rate - fps
     * @param isDropFrame - drop frame timecode
     */
    public TimeValue(int binary, double rate, boolean isDropFrame) {   
        this.binary = binary;
        if (rate == 0.0) {
            this.rate = 29.97;
            this.modulus = 30;
        } else {
            this.rate = rate;
            this.modulus = (int) Math.ceil(rate);
        }
            
        this.isDropFrame = isDropFrame;
        if (isDropFrame) {
            this.rate = 29.97;
            this.modulus = 30;
        }
        
        // The long literal makes the product a long, so a frame count such as 108000 times
        // 10,000,000 does not overflow int. For example, 30 frames at 29.97 gives 10,010,010
        // units.
        this.time = Math.round(binary * 10000000l / this.rate);
        
        initBinary();
    }
    
    /**
     * Getter for time. 
     * @return {@link long} 100ns units
     */
    public long getTime() {
        return this.time;
    }
    
    /**
     * Getter for binary. 
     * @return {@link int} time value
     */
    public int getBinary() {
        return this.binary;
    }
    
    /**
     * Getter for hours. 
     * @return {@link int} hours
     */
    public int getHours() {
        return this.hours;
    }
    
    /**
     * Getter for minutes. 
     * @return {@link int} minutes
     */
    public int getMinutes() {
        return this.minutes;
    }
    
    /**
     * Getter for seconds. 
     * @return {@link int} seconds
     */
    public int getSeconds() {
        return this.seconds.intValue();
    }
    
    /**
     * Getter for frames. 
     * @return {@link int} frames
     */
    public int getFrames() {
        return this.frames;
    }
    
    /**
     * Getter for fps. 
     * @return {@link double} frame rate
     */
    public double getRate() {
        return this.rate;
    }
    
    /**
     * Returns true if drop frame timecode is used.
     * 
     * @return true for drop frame timecode
     */
    public boolean isDropFrame() {
        return this.isDropFrame;
    }
    
    /**
     * Initializes the time value with the value in timecode or time.
     * 
     * @param timecode - time value to use in initialization.  May be timecode or time value.
     */
    public void initString(String timecode) {
        // Null or empty input is read as time 0.
        if((timecode == null) || timecode.length() == 0) {
            timecode = "0";
        }

        // A ";" anywhere in the string switches to drop frame, whatever rate the constructor set.
        if(timecode.indexOf(";") > -1) {
            this.isDropFrame = true;
            this.modulus = 30;
            this.rate = 29.97;
            
            // Convert to colon format
            timecode = timecode.replace(';',':');
        }

        int index = timecode.indexOf(":");
        if(index > -1) {
            // Extract hours from timecode string
            String sHours = timecode.substring(0, index);
            timecode = timecode.substring(index + 1);
            this.hours = Integer.parseInt(sHours);
            
            // Extract minutes from timecode string
            index = timecode.indexOf(":");
            String sMinutes = timecode.substring(0, index);
            timecode = timecode.substring(index + 1);
            this.minutes = Integer.parseInt(sMinutes);
            
            index = timecode.indexOf("@");
            if(index > -1) {
                // Extract framerate
                String rate = timecode.substring(index + 1);
                timecode = timecode.substring(0, index);
                
                // In drop frame any "@rate" is cut off but ignored. NumberFormat parses with
                // Locale.US, so the decimal separator is "." as toString writes it. A rate that does
                // not parse leaves rate NaN, and the cast of its ceiling gives a modulus of 0.
                if(!this.isDropFrame) {
                    try {
                        this.rate = NumberFormat.getInstance(Locale.US).parse(rate).doubleValue();
                    } catch (ParseException pe) {
                        this.rate = Double.NaN;
                    }
                    this.modulus = (int) Math.ceil(this.rate);
                }
            }

            index = timecode.indexOf(":");
            if(index > -1) {
                // Only an explicit "@0" reaches this point with a zero rate, and it falls back to
                // the default 29.97.
                if(this.rate == 0.0) {
                    this.rate = 29.97;
                    this.modulus = 30;
                }
                
                // Extract seconds from timecode string
                String sSeconds = timecode.substring(0, index);
                timecode = timecode.substring(index + 1);                        
                String sFrames = timecode;

                this.seconds = Double.valueOf(sSeconds);
                this.frames = Integer.parseInt(sFrames);

                this.binary = this.hours * 60 + this.minutes;
                this.binary = this.binary * 60 + this.seconds.intValue();
                this.binary = this.binary * this.modulus + this.frames;
                
                if(this.isDropFrame) {
                    // Two frame numbers are skipped in each minute except every tenth minute,
                    // which is 108 per hour and 18 per ten minutes. For "01:10:00;02": 126002 -
                    // 108 - 18 - 0 = 125876.
                    this.binary -= this.hours * 108;
                    this.binary -= (this.minutes/10) * 18;
                    this.binary -= (this.minutes % 10) * 2;
                }
                
                this.time = Math.round(this.binary * 10000000l / this.rate);
                
                initBinary();
            } else {
                // An explicit "@0" falls back to the default 29.97 here too.
                if(this.rate == 0.0) {
                    this.rate = 29.97;
                    this.modulus = 30;
                }

                // Seconds can also be given as an undistinguishable float, let's parse
                try {
                    double s = NumberFormat.getInstance(Locale.US).parse(timecode).doubleValue();
                    this.seconds = new Double(s);
                } catch (ParseException pe) {
                    this.seconds = Double.valueOf("0.0");
                }

                this.time = (long)(((this.hours * 60.0 + this.minutes) * 60.0 + this.seconds) * 10000000);
                
                this.frames = (int) Math.round((this.seconds - this.seconds.intValue()) * this.modulus);
                this.binary = this.hours * 60 + this.minutes;
                this.binary = this.binary * 60 + this.seconds.intValue();
                this.binary = this.binary * this.modulus + this.frames;
                
                initBinary();
            }
        } else {
            index = timecode.indexOf("@");
            if(index > -1) {
                // Extract framerate
                String rate = timecode.substring(index + 1);
                timecode = timecode.substring(0, index);
                
                if(!this.isDropFrame) {
                    try {
                        this.rate = NumberFormat.getInstance(Locale.US).parse(rate).doubleValue();
                    } catch (ParseException pe) {
                        this.rate = Double.NaN;
                    }
                    this.modulus = (int) Math.ceil(this.rate);
                }
            }

            // An explicit "@0" falls back to the default 29.97, as in the colon branches.
            if(this.rate == 0.0) {
                this.rate = 29.97;
                this.modulus = 30;
            }

            // A string without a colon is a raw count of 100ns units, and Long.parseLong throws
            // NumberFormatException on anything else. "10000000@25" gives time 10,000,000 and
            // binary 25.
            this.time = Long.parseLong(timecode);
            this.binary = (int) Math.round(this.time * this.rate / 10000000);

            initBinary();
        }
    }
    
    /**
     * Initializes the binary time value.
     */
    private void initBinary() {
        // Splits binary into fields at the modulus, after adding back the frame numbers skipped by
        // drop frame.
        this.frames = this.binary;

        if(this.isDropFrame) {
            // The following is heuristic that does not always predict the right minute position of the drop...
            // 108000 frames in an hour
            // Frame positions 0 and 1 dropped each new minute except every 10th minute (exactly)
            int oldDrop = this.frames / (60*30) - this.frames / (10*60*30);
            // Binary 1800 in drop frame: oldDrop is 1, frames 1802 and newDrop is 1, so the result
            // is 00:01:00;02 and frames 0 and 1 of minute one are skipped.
            this.frames += oldDrop * 2;    // Account for the drop!
    
            int newDrop = this.frames / (60*30) - this.frames / (10*60*30); 
            int dif = newDrop - oldDrop;
            // Adding the drop can carry into a new minute, which needs its own two frames added.
            if(dif != 0) {
                this.frames += 2 * dif;    // Account for the drop!
            }
        }
        
        // At modulus 30, binary 1875 becomes 0 hours, 1 minute, 2 seconds and 15 frames.
        this.hours = this.frames/(60 * 60 * this.modulus);
        this.frames %= (60 * 60 * this.modulus);
        this.minutes = this.frames / (60 * this.modulus);
        this.frames %= (60 * this.modulus);
        // Integer division, so seconds here are always whole.
        this.seconds = new Double(this.frames / (this.modulus));
        this.frames %= this.modulus;
    }
    
    /**
     * Converts time value in the TimeValue class to a string in the format, "hours:minutes:seconds".
     * 
     * @return {@link String} timecode value
     */
    public String toString() {
        DecimalFormat formatter = new DecimalFormat("00");
        // Built from time, not from the frame fields, so fractional seconds survive: 625,000,000
        // gives "00:01:02.500".
        double totalSeconds = this.time / 10000000.0;
        long hours = (long)(totalSeconds / 3600);
        double remainder = totalSeconds - hours*3600;
        String format = formatter.format(hours);
        format += ":";
        long minutes = (long)(remainder / 60);
        double seconds = remainder - minutes*60;
        format += formatter.format(minutes);
        format += ":";
        
        // Locale.US keeps "." as the separator in the seconds field.
        DecimalFormat sFormatter = new DecimalFormat("00.000", new DecimalFormatSymbols(Locale.US));
        format += sFormatter.format(seconds);
        
        return format;
    }
    
    /**
     * Converts time value in the TimeValue class to timecode in the format, "hh:mm:ss:ff".
     * 
     * @return {@link String} Formatted timecode string
     */
    public String toTimeCode() {
        DecimalFormat formatter = new DecimalFormat("00");
        String format = formatter.format(hours);
        format += ":";
        format += formatter.format(minutes);
        format += ":";
        
        format += formatter.format(seconds.longValue());
        // Drop frame marks the frames field with ";" so that initString reads the result back as
        // drop frame.
        if(this.isDropFrame) {
            format += ";";
            format += formatter.format(frames);
        } else {
            format += ":";
            format += formatter.format(frames);
        }
        
        return format;
    }
    
    /**
     * Converts time value in the TimeValue class to timecode@rate in the format, "hh:mm:ss:ff@rate".
     * 
     * @return {@link String} Formatted timecode@rate string
     */
    public String toTimeCodeRate() {
        DecimalFormat formatter = new DecimalFormat("00");
        String format = formatter.format(hours);
        format += ":";
        format += formatter.format(minutes);
        format += ":";
        
        format += formatter.format(seconds.longValue());
        // Drop frame writes no rate, because initString would ignore it anyway.
        if(this.isDropFrame) {
            format += ";";
            format += formatter.format(frames);
        } else {
            format += ":";
            format += formatter.format(frames);

            format += "@";
            // Two decimals when rate*100 is whole, otherwise three: 25 prints "25" and 23.976
            // prints "23.976". Unlike the parse in initString, which reads with Locale.US, this uses
            // the default locale's separator.
            int rateH = (int) Math.ceil(this.rate * 100d);
            DecimalFormat rateFormatter = this.rate * 100d == rateH ? new DecimalFormat("##.##") : 
                                                                      new DecimalFormat("##.###");
            format += rateFormatter.format(this.rate);
        }
        
        return format;
    }
}
