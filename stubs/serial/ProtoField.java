package serial;

// Stand-in for Firebase's protobuf field annotation (com.google.firebase.encoders.proto.Protobuf, in
// firebase-encoders-proto, which is not on the build) under the name the in-tree app/proto copy uses.
// Not Google's code: it only carries the field's tag.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProtoField {
    int tag();
}
