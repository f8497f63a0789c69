/*
 * Holds front and back X and Y image offsets plus the unit they are expressed in, starting at zero
 * in an "mm" unit. Each offset setter and getter passes its value through
 * DoubleUtils.getCustomFormat, so values are formatted both when stored and when read.
 * refreshValues and refreshValuesFromUnits both replace the unit and scale all four offsets by one
 * ratio. They differ only in how that ratio is found. equals compares the four offsets and the
 * unit with null-tolerant checks.
 */
package com.fenlavik.jobticketing;

import com.fenlavik.copyright.Copyright;
import com.fenlavik.jobticketing.media.MeasurementUnits;
import com.fenlavik.jobticketing.utils.DoubleUtils;

public class ImageShift
   {
   private Double              xFront = new Double( 0.0 );
   private Double              yFront = new Double( 0.0 );
   private Double              xBack  = new Double( 0.0 );
   private Double              yBack  = new Double( 0.0 );
   private MeasurementUnits       unit = new MeasurementUnits("MeasurementUnits.Millimeters", "mm", new Double(1.0));

   public ImageShift()
      {
      }
   
   /**
    * The offsets go through the setters, so they are formatted on the way in. units is stored as
    * given.
    */
   public ImageShift(Double xFront, Double yFront, Double xBack, Double yBack, MeasurementUnits units)
      {
      super();
      this.setXfront(xFront);
      this.setYfront(yFront);
      this.setXback(xBack);
      this.setYback(yBack);
      this.setUnit(units);
      }

   /**
    * Compares the stored, already formatted offsets. Two shifts built from inputs that format to
    * the same values are therefore equal.
    */
   public boolean equals(Object object)
      {
      if (this == object)
         {
         return true;
         }
      if (!(object instanceof ImageShift))
         {
         return false;
         }

      ImageShift that = (ImageShift) object;

      if (!eq(that.xFront, this.xFront))
         {
         return false;
         }
      if (!eq(that.yFront, this.yFront))
         {
         return false;
         }
      if (!eq(that.xBack, this.xBack))
         {
         return false;
         }
      if (!eq(that.yBack, this.yBack))
         {
         return false;
         }
      if (!eq(that.unit, this.unit))
         {
         return false;
         }
      
      return true;
      }
   
   protected boolean eq(Object o1, Object o2)
      {
      if ((null != o1) && (null != o2))
         {
         return o1.equals(o2);
         }
      else
         {
         if ((null == o1) && (null == o2))
            {
            return true;
            }
         else
            {
            return false;
            }
         }

      }
   
   public Double getXfront() { return DoubleUtils.getCustomFormat(xFront); }
   public void setXfront(Double front) { xFront = DoubleUtils.getCustomFormat(front); }

   public Double getYfront() { return DoubleUtils.getCustomFormat(yFront); }
   public void setYfront(Double front) { yFront = DoubleUtils.getCustomFormat(front); }

   public Double getXback() { return DoubleUtils.getCustomFormat(xBack); }
   public void setXback(Double back) { xBack = DoubleUtils.getCustomFormat(back); }

   public Double getYback() { return DoubleUtils.getCustomFormat(yBack); }
   public void setYback(Double back) { yBack = DoubleUtils.getCustomFormat(back); }

   public MeasurementUnits getUnit() { return unit; }
   public void setUnit(MeasurementUnits unit) { this.unit = unit; }

   /**
    * Reads the fields directly rather than through the getters.
    */
   public String toString()
      {
      return xFront + "x" + yFront + "," + xBack + "x" + yBack + " Unit " + unit;
      }
   
   
   /**
    * Divides each offset by the constant for the new unit's symbol (MM2PTS for mm, INCH2PTS for
    * in) or keeps it as is for pts. For example, an offset of 2 × INCH2PTS becomes 2.0 with an
    * "in" unit. Any other symbol leaves the ratio at 0.0, which zeroes all four offsets.
    */
   public void refreshValues(MeasurementUnits units)
      {
      double                  ratio  = 0.0;
      
      // The unit is set first because the branches below read the new unit's symbol, compared
      // without regard to case. The old unit plays no part.
      this.setUnit(units);
      
      // we need to compute the PTS ratio
      if (unit.getSymbol().equalsIgnoreCase("mm"))
         {
         ratio = 1.0 / MeasurementUnits.MM2PTS;
         }
      else if (unit.getSymbol().equalsIgnoreCase("in"))
         {
         ratio = 1.0 / MeasurementUnits.INCH2PTS;
         }
      else if (unit.getSymbol().equalsIgnoreCase("pts"))
         {
         ratio = 1;
         }
      // Reading through the getters means each value is formatted before scaling, and the setters
      // format it again afterward.
      Double dbIMSValueXF = new Double( this.getXfront().doubleValue() * ratio);
      Double dbIMSValueYF = new Double( this.getYfront().doubleValue() * ratio);
      Double dbIMSValueXB = new Double( this.getXback().doubleValue() * ratio);
      Double dbIMSValueYB = new Double( this.getYback().doubleValue() * ratio);
      this.setXfront(dbIMSValueXF);
      this.setYfront(dbIMSValueYF);
      this.setXback(dbIMSValueXB);
      this.setYback(dbIMSValueYB);
      }
   
   
   /**
    * Unlike refreshValues, this converts from the current unit to the new one. The ratio needs the
    * old symbol, so it must be computed before setUnit replaces the unit.
    */
   public void refreshValuesFromUnits (MeasurementUnits units)
      {
      double                  ratio  = 0.0;
      
      ratio = MeasurementUnits.getRatio ( unit.getSymbol(), units.getSymbol() );
      this.setUnit(units);
      
      Double dbIMSValueXF = new Double( this.getXfront().doubleValue() * ratio);
      Double dbIMSValueYF = new Double( this.getYfront().doubleValue() * ratio);
      Double dbIMSValueXB = new Double( this.getXback().doubleValue() * ratio);
      Double dbIMSValueYB = new Double( this.getYback().doubleValue() * ratio);
      
      this.setXfront(dbIMSValueXF);
      this.setYfront(dbIMSValueYF);
      this.setXback(dbIMSValueXB);
      this.setYback(dbIMSValueYB);
      }

   public static final String getCopyright()
   {
   return( Copyright.copyrightText);
   }
}
