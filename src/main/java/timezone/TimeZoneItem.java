package timezone;

import java.util.Objects;

/**
 * A time zone with its display name and raw GMT offset.
 */
public class TimeZoneItem {
        private String id;  // time zone id
        private String name;  // display name read from the XML resource
        private int offset;
        private String offsetName;

        public TimeZoneItem(String id,String name, int offset, String offsetName) {
                this.id=id;
                this.name = name;
                this.offset = offset;
                this.offsetName = offsetName;
        }

        /**
         * whether id and offset are same
         */
        public boolean hasSameIdAndOffset(TimeZoneItem other){
                return Objects.equals(id, other.id)&&offset == other.offset;
        }

        public String getName() {
                return name;
        }

        /**
         * The raw offset is in milliseconds, e.g. 3600000 for GMT+1:00.
         */
        public int getOffset() {
                return offset;
        }

        @Override
        public String toString() {
                return "TimeZoneItem{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", offset=" + offset +
                        ", offsetName='" + offsetName + '\'' +
                        '}';
        }
}
