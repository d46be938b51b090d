/*
 * Unchecked exception that always carries a message and a cause.
 */
package app.task;

public class TaskException extends RuntimeException
{
    public TaskException(String message,Throwable cause)
    {
        super(message,cause);
    }
}
