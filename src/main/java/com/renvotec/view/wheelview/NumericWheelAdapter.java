/*
 * Supplies wheel item labels in one of three modes, chosen by fortype. The first mode gives one
 * label for index 0 and another for every later index. The second mode gives the numbers
 * minValue..maxValue, optionally through a format string. The third mode always gives exactly two
 * fixed half-hour labels. getItemsCount and getMaximumLength switch on the same mode, so a new
 * mode must be added to all three methods.
 */
package com.renvotec.view.wheelview;

public class NumericWheelAdapter implements WheelAdapter {
    
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;
    
    public static final int FIRST_TYPE = 10;
    public static final int SECOND_TYPE = 11;
    public static final int THIRD_TYPE = 12;
    
    private int fortype = FIRST_TYPE;

    private int minValue;
    private int maxValue;

    private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format){
		this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.fortype = SECOND_TYPE;
	}

    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, FIRST_TYPE);
    }

    /**
     * Delegates to the String constructor, which sets SECOND_TYPE, and then replaces the mode with
     * the given type.
     */
    public NumericWheelAdapter(int minValue, int maxValue, int type){
        this(minValue, maxValue, (String)null);
        fortype = type;
    }
    
    @Override
    public String getItem(int index) {
        // An index outside 0..count-1 returns null, and so does an unknown fortype.
        if (index >= 0 && index < getItemsCount()) {
        	switch(fortype){
	        	case FIRST_TYPE:
	        		return index==0?"今":"明";
	        		
	        	case SECOND_TYPE:
	        		// For example, min 1, max 12 and format "%02d" give index 0 → "01", and the
	        		// count is 12.
	        		int value = minValue + index;
	        		return format != null ? String.format(format, value) : Integer.toString(value);
	        		
	        	case THIRD_TYPE:
	        		return index==0?"00":"30";
        	}
        }
        return null;
    }

    @Override
    public int getItemsCount() {
    	int cnt = 0;
    	switch(fortype) {
    		case FIRST_TYPE:
    			cnt = maxValue - minValue + 1;
    			break;
    			
    		case SECOND_TYPE:
    			cnt = maxValue - minValue + 1;
    			break;
    			
    		// Ignores minValue and maxValue. An unknown fortype leaves cnt at 0.
    		case THIRD_TYPE:
    			cnt = 2;
    			break;
    	}
        return cnt;
    }

    @Override
    public int getMaximumLength() {
    	int val;
    	if(fortype == THIRD_TYPE || fortype == FIRST_TYPE){
    		val = 2;
    	} else {
	        // For example, min -5 and max 12 give max 12, which is 2 digits, plus 1 for the sign,
	        // so the result is 3.
	        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
	        val = Integer.toString(max).length();
        	if (minValue < 0) {
        		val++;
        	}
    	}
        return val;
    }
}
